/*
 * Describes one ticket add-on with localised names, a VAT-inclusive price, limits and the offer
 * add-on it came from. Equality and hashing use only id and replace the data class's generated
 * versions, so copies with other fields changed still count as equal.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import java.util.Objects
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.ticket.AddonType

data class TicketAddonViewModel(
        val id: String,
        val nameMap: Map<String, String>,
        val type: AddonType,
        val maxCount: Int,
        val originatingAddon: TicketOffersDataModel.Addon?,
        val showInTicketChooser: Boolean,
        val isDiscountable: Boolean,
        val isPurchasePerTraveller: Boolean,
        val availability: List<String>,
        val duration: DurationViewModel?,
        val sortOrder: Int,
        val amountIncludingVat: BigDecimal,
        val vatPercentage: BigDecimal,
       ) : Serializable {

    val isCityZoneAddon: Boolean
        get() = type == AddonType.ADDON_TYPE_CITY_ZONE

    /**
     * Null when nameMap has no entry for the current language key.
     */
    val name: String?
        get() = nameMap[LanguageHelper.getLanguageKey()]

    override fun equals(other: Any?): Boolean {
        return if (other !is TicketAddonViewModel) false else other.id == id
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
