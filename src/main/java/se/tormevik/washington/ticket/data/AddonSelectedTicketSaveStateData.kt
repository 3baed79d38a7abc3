/*
 * Turns a selected add-on ticket into a Parcel and builds it back again. writeToParcel writes the
 * fields in a fixed order, and each list is written as its size followed by its items. CREATOR
 * reads them back in exactly that order. If one side changes without the other, every field after
 * the change is read wrongly.
 */
package se.tormevik.washington.ticket.data

import android.os.Parcel
import android.os.Parcelable
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.data.model.TravelerInTicketDataModel
import se.tormevik.washington.view.MultiTicketItem
import se.tormevik.washington.view.model.PaperRoll

data class AddonSelectedTicketSaveStateData(
    val id: String,
    val caseInsensitiveId: CaseInsensitiveId,
    val offerId: String,
    val travelers: List<TravelerInTicketDataModel>,
    val circleZone: PaperRoll?,
    val addOns: List<MultiTicketItem>
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeSerializable(caseInsensitiveId)
            writeString(offerId)
            // The size tells createFromParcel how many traveler items follow. An empty list writes
            // 0 and reads back as an empty list.
            writeInt(travelers.size)
            travelers.forEach {
                writeSerializable(it)
            }
            // circleZone may be null, and it is read back with a nullable PaperRoll cast.
            writeSerializable(circleZone)
            writeInt(addOns.size)
            addOns.forEach {
                writeSerializable(it)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<AddonSelectedTicketSaveStateData> {
        override fun createFromParcel(parcel: Parcel): AddonSelectedTicketSaveStateData {
            // The !! throws if the string read back is null, which fails fast when the write and
            // read order fall out of step.
            val id = parcel.readString()!!
            val caseInsensitiveId = parcel.readSerializable() as CaseInsensitiveId
            val offerId = parcel.readString()!!
            val travelersSize = parcel.readInt()
            val travelers = mutableListOf<TravelerInTicketDataModel>().apply {
                repeat(travelersSize) {
                    add(parcel.readSerializable() as TravelerInTicketDataModel)
                }
            }
            val circleZone = parcel.readSerializable() as PaperRoll?
            val addOnsSize = parcel.readInt()
            val mutltiTicketItems = mutableListOf<MultiTicketItem>().apply {
                repeat(addOnsSize) {
                    add(parcel.readSerializable() as MultiTicketItem)
                }
            }
            return AddonSelectedTicketSaveStateData(id, caseInsensitiveId, offerId, travelers, circleZone, mutltiTicketItems)
        }

        override fun newArray(size: Int): Array<AddonSelectedTicketSaveStateData?> {
            return arrayOfNulls(size)
        }
    }


}
