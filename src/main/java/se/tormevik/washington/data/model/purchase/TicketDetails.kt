package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.ticket.AddonType
import java.io.Serializable

/**
 * Ticket details with every add-on (city zone, bike, first class) in one list.
 */
class TicketDetails : TicketDetailsBase(), Serializable {
    @JvmField var addons: List<TicketAddon> = emptyList()

    class TicketAddon : TicketDetailsBase.TicketAddonBase(), Serializable {
        @JvmField var addonType: AddonType? = null
        /** The structured duration is read from "duration2", the legacy string from "duration". */
        @SerializedName("duration2")
        @JvmField var duration: TimeRestriction? = null
        @SerializedName("duration")
        var oldDuration: String? = null
    }
}
