/*
 * Carries the ticket detail fields that Gson fills from the server payload and Java serialization
 * stores. Small nested holders cover name parts, travel area, amount and the add-on fields both
 * add-on shapes share. Every field is a public mutable JVM field; top-level maps and lists default
 * to empty and nested objects to null.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.data.model.TravelerInTicketDataModel
import java.io.Serializable
import java.math.BigDecimal

/**
 * Ticket details shared by the current and the old (separate add-on lists) form.
 */
abstract class TicketDetailsBase : Serializable {
    @JvmField var name: Map<String, String> = emptyMap()
    @JvmField var nameParts: NameParts? = null
    @JvmField var travelDescription: Map<String, String> = emptyMap()
    /** The structured duration is read from "duration2", the legacy string from "duration". */
    @SerializedName("duration2")
    @JvmField var duration: TimeRestriction? = null
    @SerializedName("duration")
    @JvmField var oldDuration: String? = null
    @JvmField var travelArea: TravelArea? = null
    @JvmField var travellers: List<TravelerInTicketDataModel> = emptyList()
    @JvmField var amount: Amount? = null
    @JvmField var ticketType: String? = null

    class NameParts : Serializable {
        @JvmField var ticketTypeText: Map<String, String>? = null
        @JvmField var zoneTypeText: Map<String, String>? = null
    }

    /**
     * A travel area may come as a circle, as zones, or as neither, so both are nullable.
     */
    class TravelArea : Serializable {
        @JvmField var circle: Circle? = null
        @JvmField var zones: List<Zone>? = null
    }

    class Circle : Serializable {
        @JvmField var id: String? = null
        @JvmField var center: Coordinates? = null
        @JvmField var diameterKm: BigDecimal? = null
    }

    class Zone : Serializable {
        @JvmField var id: String? = null
    }

    class Amount : Serializable {
        @JvmField var amountInclVat: BigDecimal? = null
    }

    /**
     * Open so both add-on classes can extend it and add their own duration fields.
     */
    open class TicketAddonBase : Serializable {
        @JvmField var name: Map<String, String> = emptyMap()
        @JvmField var count: Int = 0
        @JvmField var validInterval: TimeStampInterval? = null
        @JvmField var zones: List<Zone> = emptyList()
    }
}
