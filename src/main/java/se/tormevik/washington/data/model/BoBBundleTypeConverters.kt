/*
 * Turns participant id lists, participant lists, signed bundles and ticket pattern lists into JSON
 * strings and back, so Room can store each one in a single text column. Each encode method pairs
 * with the decode method for the same type. Every call builds its own Gson instance, so the
 * converters keep no shared state.
 */
package se.tormevik.washington.data.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel

class BoBBundleTypeConverters {

    /**
     * Subclassing TypeToken keeps the generic element type at runtime, which Gson needs to build
     * list items of the right class instead of generic maps.
     */
    internal class ParticipantListTypeToken : TypeToken<ArrayList<ParticipantItem>>()
    internal class IntegerListTypeToken : TypeToken<ArrayList<Int>>()
    internal class PurchasePatternListTypeToken : TypeToken<ArrayList<TicketPatternDataModel>>()

    @TypeConverter
    fun decodeParticipantIds(json: String): List<Int> {
        /**
         * Reads an array such as "[3,7]" back into the list [3, 7].
         */
        return Gson().fromJson<List<Int>>(json, IntegerListTypeToken().type)
    }

    @TypeConverter
    fun encodeParticipantIds(participantItems: List<Int>): String {
        return Gson().toJson(participantItems)
    }

    @TypeConverter
    fun decodeParticipants(json: String): List<ParticipantItem> {
        return Gson().fromJson<List<ParticipantItem>>(json, ParticipantListTypeToken().type)
    }

    @TypeConverter
    fun encodeParticipants(participantItems: List<ParticipantItem>): String {
        return Gson().toJson(participantItems)
    }

    @TypeConverter
    fun decodeSignedMtb(json: String): SignedBundleMtb {
        return Gson().fromJson<SignedBundleMtb>(json, SignedBundleMtb::class.java)
    }

    @TypeConverter
    fun encodeSignedMtb(signedMtb: SignedBundleMtb): String {
        return Gson().toJson(signedMtb)
    }

    /**
     * Declared nullable because Gson reads the text "null" as null, and that text is what
     * encodePurchasePatterns writes for a null list.
     */
    @TypeConverter
    fun decodePurchasePatterns(json: String): List<TicketPatternDataModel>? {
        return Gson().fromJson<List<TicketPatternDataModel>>(json, PurchasePatternListTypeToken().type)
    }

    @TypeConverter
    fun encodePurchasePatterns(list: List<TicketPatternDataModel>?): String {
        return Gson().toJson(list)
    }

}
