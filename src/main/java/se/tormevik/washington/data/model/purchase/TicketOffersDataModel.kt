/*
 * Models a ticket-offer result as a tree of immutable Kotlin data classes. The root holds lists of
 * offers, addons, traveller types, group discounts and info texts. Each offer nests price models,
 * their prices and the addons that each price allows. Entries point at one another through id
 * strings or CaseInsensitiveId values rather than object references, so callers must join them;
 * nothing here resolves or checks those links. Every class implements Serializable, so the whole
 * tree can be passed as one object, and any new field type must be serializable as well or Java
 * serialization fails.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.JsonAdapter
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.CaseInsensitiveIdTypeAdapter
import se.tormevik.washington.data.model.BaseResultDataModel
import java.io.Serializable
import java.math.BigDecimal

data class TicketOffersDataModel(
        @JvmField val issued: String? = null,
        @JvmField val validUntil: String? = null,
        @JvmField val offers: List<Offer> = ArrayList(),
        @JvmField val addons: List<Addon> = ArrayList(),
        @JvmField val travellerTypes: List<TravellerType> = ArrayList(),
        @JvmField val groupDiscounts: List<GroupDiscount> = ArrayList(),
        @JvmField val infoTexts: List<InfoText> = ArrayList()
) : BaseResultDataModel(), Serializable {

    /**
     * name and description are keyed maps of text that are empty when absent. purchasePerTraveller
     * defaults to false and sortOrder to 0, so an entry with no sortOrder ties with every other
     * entry that lacks one.
     */
    data class Addon(
            @JvmField val id: String? = null,
            @JvmField val name: Map<String, String> = HashMap(),
            @JvmField val description: Map<String, String> = HashMap(),
            @JvmField val addonType: String? = null,
            @JvmField val purchasePerTraveller: Boolean = false,
            @JvmField val sortOrder: Int = 0,
            @JvmField val priceModels: List<AddonPriceModel> = ArrayList()
    ) : Serializable {
        /**
         * Its id is read through CaseInsensitiveIdTypeAdapter into a CaseInsensitiveId rather than
         * kept as a String, like the other price ids in this file.
         */
        data class AddonPriceModel(
                @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
                @JvmField val id: CaseInsensitiveId? = null,
                @JvmField val discountable: Boolean = false,
                @JvmField val prices: List<AddonPrice> = ArrayList()
        ) : Serializable {
            /**
             * Unlike Offer.PriceModel.Price, both amounts here are nullable, so code that sums
             * addon prices must handle a missing amountIncludingVat or vatPercentage. BigDecimal
             * keeps values exact; for example, 0.1 stays 0.1 instead of becoming the nearest
             * binary double.
             */
            data class AddonPrice(
                    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
                    @JvmField val id: CaseInsensitiveId? = null,
                    @JvmField val amountIncludingVat: BigDecimal? = null,
                    @JvmField val vatPercentage: BigDecimal? = null,
                    @JvmField val addonDuration: TimeRestriction? = null
            ) : Serializable
        }

        /**
         * Written by hand in the same shape a data class would generate. A new constructor
         * parameter will not appear here unless it is also added to this string.
         */
        override fun toString(): String {
            return "Addon(" +
                    "id=$id, " +
                    "name=$name, " +
                    "description=$description, " +
                    "addonType=$addonType, " +
                    "purchasePerTraveller=$purchasePerTraveller, " +
                    "sortOrder=$sortOrder, " +
                    "priceModels=$priceModels" +
                    ")"
        }
    }

    /**
     * percentage has no default, so it is required whenever this class is built from Kotlin, and
     * the class has no no-argument constructor. The fields other than id are private, but they
     * still take part in equals, hashCode and copy.
     */
    data class GroupDiscount(
            @JvmField val id: String? = null,
            private val name: Map<String, String> = HashMap(),
            private val description: Map<String, String> = HashMap(),
            private val minimumTravellers: Int = 0,
            private val percentage: BigDecimal
    ) : Serializable {
        /**
         * Read-only views of the private constructor values, which Java sees as getNameValue() and
         * so on. They return the stored map or value itself, not a copy.
         */
        val nameValue get() = name
        val descriptionValue get() = description
        val minimumTravellersValue get() = minimumTravellers
        val percentageValue get() = percentage

        override fun toString(): String {
            return "GroupDiscount(" +
                    "id=$id, " +
                    "name=$name, " +
                    "description=$description, " +
                    "minimumTravellers=$minimumTravellers, " +
                    "percentage=$percentage" +
                    ")"
        }
    }

    /**
     * Offer.infoTextId holds an id string that can be matched against this id. text is a keyed map
     * that is empty when absent.
     */
    data class InfoText(
            @JvmField val id: String? = null,
            @JvmField val text: Map<String, String> = HashMap()
    ) : Serializable {
        override fun toString(): String {
            return "InfoText(id=$id, text=$text)"
        }
    }

    /**
     * id is the only parameter without a default, so every Offer must be given one. priceModels is
     * a String-keyed map whose keys are separate from each PriceModel's own id, and nothing here
     * keeps the two in step. ticketsPerPurchase and sortOrder default to 0 when absent.
     */
    data class Offer(
            @JvmField val id: String,
            @JvmField val categoryType: String? = null,
            @JvmField val name: Map<String, String> = HashMap(),
            private val description: Map<String, String> = HashMap(),
            @JvmField val infoTextId: String? = null,
            private val ticketOfferType: String? = null,
            private val ticketValidity: String? = null,
            private val ticketsPerPurchase: Int = 0,
            @JvmField val priceModels: Map<String, PriceModel> = HashMap(),
            private val sortOrder: Int = 0
    ) : Serializable {
        /**
         * Public read access to the private constructor values, which Java sees as
         * getDescriptionValue() and the like.
         */
        val descriptionValue get() = description
        val ticketOfferTypeValue get() = ticketOfferType
        val ticketValidityValue get() = ticketValidity
        val ticketsPerPurchaseValue get() = ticketsPerPurchase
        val sortOrderValue get() = sortOrder

        /**
         * availableGroupDiscountId is a plain string, whereas traveller types and prices use
         * CaseInsensitiveId for priceId and id. Joining a traveller type to its price therefore
         * compares two CaseInsensitiveId values. Both lists default to the shared emptyList(), and
         * properties stays null when absent.
         */
        data class PriceModel(
                @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
                @JvmField val id: CaseInsensitiveId? = null,
                @JvmField val availableGroupDiscountId: String? = null,
                @JvmField val availableTravellerTypes: List<PriceModelTravellerType> = emptyList(),
                @JvmField val prices: List<Price> = emptyList(),
                @JvmField val properties: Properties? = null
        ) : Serializable {

            /**
             * min and max both default to 0, so a missing range reads as 0 to 0. travellerTypeId
             * is a string, like TravellerType.id, while priceId has the same type as Price.id.
             */
            data class PriceModelTravellerType(
                    @JvmField val travellerTypeId: String? = null,
                    @JvmField val min: Int = 0,
                    @JvmField val max: Int = 0,
                    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
                    @JvmField val priceId: CaseInsensitiveId? = null
            ) : Serializable {

                override fun toString(): String {
                    return "PriceModelTravellerType(" +
                            "travellerTypeId=$travellerTypeId, " +
                            "min=$min, " +
                            "max=$max, " +
                            "priceId=$priceId" +
                            ")"
                }
            }

            /**
             * id, amountIncludingVat and vatPercentage have no defaults, so every Price built from
             * Kotlin carries them. diameterInKilometers and ticketDuration are nullable and may be
             * absent.
             */
            data class Price(
                    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
                    @JvmField val id: CaseInsensitiveId,
                    private val diameterInKilometers: BigDecimal? = null,
                    @JvmField val name: Map<String, String> = HashMap(),
                    private val amountIncludingVat: BigDecimal,
                    private val vatPercentage: BigDecimal,
                    private val ticketDuration: TimeRestriction? = null,
                    @JvmField val availableAddons: List<AvailableAddon> = emptyList()
            ) : Serializable {
                /**
                 * Public getters over the private values. The BigDecimal values are immutable, so
                 * handing them out directly exposes no mutable state.
                 */
                val diameterInKilometersValue get() = diameterInKilometers
                val amountIncludingVatValue get() = amountIncludingVat
                val vatPercentageValue get() = vatPercentage
                val ticketDurationValue get() = ticketDuration

                /**
                 * addonId is a string to be matched against an Addon.id in the root's addons list.
                 * availability is a list of strings that are not interpreted here.
                 */
                data class AvailableAddon(
                        @JvmField val addonId: String? = null,
                        @JvmField val availability: List<String> = emptyList()
                ) : Serializable {

                    override fun toString(): String {
                        return "AvailableAddon(" +
                                "addonId=$addonId, " +
                                "availability=$availability" +
                                ")"
                    }
                }

                override fun toString(): String {
                    return "Price(" +
                            "id=$id, " +
                            "diameterInKilometers=$diameterInKilometers, " +
                            "name=$name, " +
                            "amountIncludingVat=$amountIncludingVat, " +
                            "vatPercentage=$vatPercentage, " +
                            "ticketDuration=$ticketDuration, " +
                            "availableAddons=$availableAddons" +
                            ")"
                }
            }

            override fun toString(): String {
                return "PriceModel(" +
                        "id=$id, " +
                        "availableGroupDiscountId=$availableGroupDiscountId, " +
                        "availableTravellerTypes=$availableTravellerTypes, " +
                        "prices=$prices, " +
                        "properties=$properties" +
                        ")"
            }
        }

        /**
         * Wraps a single flag that defaults to false when absent.
         */
        data class Properties(
                @JvmField
                val passageDirection: Boolean = false
        ) : Serializable {
            override fun toString(): String =
                    "Properties(passageDirection=$passageDirection)"
        }


        /**
         * Also prints private values such as description and sortOrder, so the output covers all
         * ten constructor values.
         */
        override fun toString(): String {
            return "Offer(" +
                    "id=$id, " +
                    "categoryType=$categoryType, " +
                    "name=$name, " +
                    "description=$description, " +
                    "infoTextId=$infoTextId, " +
                    "ticketOfferType=$ticketOfferType, " +
                    "ticketValidity=$ticketValidity, " +
                    "ticketsPerPurchase=$ticketsPerPurchase, " +
                    "priceModels=$priceModels, " +
                    "sortOrder=$sortOrder" +
                    ")"
        }
    }

    /**
     * discountPercentage is required. ageFrom and ageTo are nullable but have no default, so a
     * Kotlin caller must pass them explicitly, possibly as null.
     */
    data class TravellerType(
            @JvmField val id: String,
            @JvmField val name: Map<String, String> = HashMap(),
            @JvmField val description: Map<String, String> = HashMap(),
            private val discountPercentage: BigDecimal,
            @JvmField val travellerType: String? = null,
            @JvmField val ageFrom: Int?,
            @JvmField val ageTo: Int?,
            private val sortOrder: Int = 0
    ) : Serializable {
        /**
         * Getters over the private discount and sort values.
         */
        val discountPercentageValue get() = discountPercentage
        val sortOrderValue get() = sortOrder

        override fun toString(): String {
            return "TravellerType(" +
                    "id=$id, " +
                    "name=$name, " +
                    "description=$description, " +
                    "discountPercentage=$discountPercentage, " +
                    "travellerType=$travellerType, " +
                    "ageFrom=$ageFrom, " +
                    "ageTo=$ageTo, " +
                    "sortOrder=$sortOrder" +
                    ")"
        }
    }

    /**
     * Nested lists print through each element's own toString, so the output expands the whole tree
     * and can become very large for a big result.
     */
    override fun toString(): String {
        return "TicketOffersDataModel(" +
                "issued=$issued, " +
                "validUntil=$validUntil, " +
                "offers=$offers, " +
                "addons=$addons, " +
                "travellerTypes=$travellerTypes, " +
                "groupDiscounts=$groupDiscounts, " +
                "infoTexts=$infoTexts" +
                ")"
    }
}
