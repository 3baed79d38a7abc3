/*
 * Models shared ticket data as mutable public fields with value-based equality: identity, holder,
 * flags, price list, journey stops, validity intervals and status timestamps. The base class and
 * each nested model pair an equals that compares every field with a hashCode that folds the same
 * fields in the same order with multiplier 31, so equal instances hash alike. Equality requires
 * the same runtime class, so instances of two different subclasses are never equal even when every
 * field matches. PriceListInfo routes its two identifier fields through a Gson type adapter when
 * reading and writing JSON.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.JsonAdapter
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.CaseInsensitiveIdTypeAdapter
import java.io.Serializable

/**
 * Ticket base information.
 */
abstract class TicketInformationBase : Serializable {
    ///////////
    // Fields
    ///////////
    @JvmField var ticketId: String? = null
    @JvmField var ticketHolder: TicketHolder? = null
    @JvmField var properties: Properties? = null
    @JvmField var priceListInfo: PriceListInfo? = null
    @JvmField var journey: Journey? = null
    @JvmField var activationInterval: TimeStampInterval? = null
    @JvmField var travelValidityInterval: TimeStampInterval? = null
    /**
     * These status timestamps stay raw strings, so equality compares their exact text rather than
     * parsed points in time.
     */
    @JvmField var activated: String? = null
    @JvmField var blocked: String? = null
    @JvmField var created: String? = null
    @JvmField var lastUpdated: String? = null


    ///////////
    // Equals
    ///////////
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is check keeps equals symmetric across
        // subclasses, and a null other fails here.
        if (javaClass != other?.javaClass) return false

        // The cast cannot fail because the runtime classes were just checked to match.
        other as TicketInformationBase

        // Using == on nullable fields treats two nulls as equal. This field list must stay in step
        // with the fields folded into hashCode.
        if (ticketId != other.ticketId) return false
        if (ticketHolder != other.ticketHolder) return false
        if (properties != other.properties) return false
        if (priceListInfo != other.priceListInfo) return false
        if (journey != other.journey) return false
        if (activationInterval != other.activationInterval) return false
        if (travelValidityInterval != other.travelValidityInterval) return false
        if (activated != other.activated) return false
        if (blocked != other.blocked) return false
        if (created != other.created) return false
        if (lastUpdated != other.lastUpdated) return false

        return true
    }


    ////////////
    // Hashcode
    ////////////
    override fun hashCode(): Int {
        // intOrZero turns each nullable hash into an Int so null fields still contribute. Adding a
        // field to equals but not here, or the reverse, breaks the rule that equal objects share a
        // hash.
        var result = ticketId?.hashCode().intOrZero()
        result = 31 * result + ticketHolder?.hashCode().intOrZero()
        result = 31 * result + properties?.hashCode().intOrZero()
        result = 31 * result + priceListInfo?.hashCode().intOrZero()
        result = 31 * result + journey?.hashCode().intOrZero()
        result = 31 * result + activationInterval?.hashCode().intOrZero()
        result = 31 * result + travelValidityInterval?.hashCode().intOrZero()
        result = 31 * result + activated?.hashCode().intOrZero()
        result = 31 * result + blocked?.hashCode().intOrZero()
        result = 31 * result + created?.hashCode().intOrZero()
        result = 31 * result + lastUpdated?.hashCode().intOrZero()
        return result
    }


    //////////////////////
    // Sub-model classes
    //////////////////////
    class Properties : Serializable {
        /**
         * All flags default to false and temporalMacros to an empty string, so two freshly built
         * Properties compare equal.
         */
        @JvmField var goodwillTicket: Boolean = false
        @JvmField var isGiven: Boolean = false
        @JvmField var passageDirection: Boolean = false
        @JvmField var isCuttable: Boolean = false
        @JvmField var xForY: Boolean = false
        @JvmField var mandatoryCityAddon: Boolean = false
        @JvmField var temporalMacros: String = ""


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Properties

            if (goodwillTicket != other.goodwillTicket) return false
            if (isGiven != other.isGiven) return false
            if (passageDirection != other.passageDirection) return false
            if (isCuttable != other.isCuttable) return false
            if (xForY != other.xForY) return false
            if (mandatoryCityAddon != other.mandatoryCityAddon) return false
            if (temporalMacros != other.temporalMacros) return false

            return true
        }


        override fun hashCode(): Int {
            // Booleans hash to the JVM's fixed values, 1231 for true and 1237 for false. Because
            // every field is a var, changing one after storing the instance as a map key or set
            // element changes its hash.
            var result = goodwillTicket.hashCode()
            result = 31 * result + isGiven.hashCode()
            result = 31 * result + passageDirection.hashCode()
            result = 31 * result + isCuttable.hashCode()
            result = 31 * result + xForY.hashCode()
            result = 31 * result + mandatoryCityAddon.hashCode()
            result = 31 * result + temporalMacros.hashCode()
            return result
        }
    }


    class PriceListInfo : Serializable {
        @JvmField var offerId: String? = null
        /**
         * JsonAdapter makes Gson read and write this field through CaseInsensitiveIdTypeAdapter
         * instead of plain reflection. Equality below relies on CaseInsensitiveId's own equals.
         */
        @JvmField @JsonAdapter(CaseInsensitiveIdTypeAdapter::class) var priceModelId: CaseInsensitiveId? = null
        @JvmField @JsonAdapter(CaseInsensitiveIdTypeAdapter::class) var priceId: CaseInsensitiveId? = null


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PriceListInfo

            if (offerId != other.offerId) return false
            if (priceModelId != other.priceModelId) return false
            if (priceId != other.priceId) return false

            return true
        }


        override fun hashCode(): Int {
            var result = offerId?.hashCode().intOrZero()
            result = 31 * result + priceModelId?.hashCode().intOrZero()
            result = 31 * result + priceId?.hashCode().intOrZero()
            return result
        }


    }


    class Journey : Serializable {
        /**
         * Equality here is ordered list equality using StopPoint.equals, so the same stops in
         * another order make two journeys unequal.
         */
        @JvmField var stopPoints: List<StopPoint> = mutableListOf()
        @JvmField var manuallyCreated: Boolean = false


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Journey

            if (stopPoints != other.stopPoints) return false
            if (manuallyCreated != other.manuallyCreated) return false

            return true
        }


        override fun hashCode(): Int {
            // Example: an empty stopPoints list hashes to 1 and false to 1237, so a default
            // Journey hashes to 31 * 1 + 1237 = 1268.
            var result = stopPoints.hashCode()
            result = 31 * result + manuallyCreated.hashCode()
            return result
        }
    }


    class StopPoint : Serializable {
        @JvmField var index: Int = 0
        @JvmField var name: String? = null
        @JvmField var coordinate: Coordinates? = null


        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as StopPoint

            if (index != other.index) return false
            if (name != other.name) return false
            if (coordinate != other.coordinate) return false

            return true
        }


        override fun hashCode(): Int {
            // The hash is seeded with the raw index rather than a hash of it. For example, index 3
            // starts result at 3 before name and coordinate are folded in.
            var result = index
            result = 31 * result + name?.hashCode().intOrZero()
            result = 31 * result + coordinate?.hashCode().intOrZero()
            return result
        }
    }
}
