/*
 * Builds a PurchaseResponse with payment lines, offers, email recipients and add-ons, for either a
 * ticket or an add-on on a paid ticket. The amounts come from the cart given to the constructor.
 * The offers, vouchers and add-ons come from the cart passed to createPurchaseResponse.
 */
package se.tormevik.washington.data.dataprovider

import java.math.BigDecimal
import se.tormevik.utilities.Logger
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.data.model.purchase.CityPurchaseAddon
import se.tormevik.washington.data.model.purchase.PurchaseAddon
import se.tormevik.washington.data.model.purchase.PurchaseResponse
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketAddonViewModel

class SingleTicketPurchaseBuilder(
    shoppingCart: ShoppingCartViewModel?
) : CartLineBuilder(shoppingCart!!) {
    companion object {
        private val TAG = SingleTicketPurchaseBuilder::class.java.simpleName

        /**
         * Maps each add-on type to its setter on the response. An add-on without an
         * originatingAddon is skipped, and an unknown type is only logged.
         */
        private fun addAddon(response: PurchaseResponse, addon: TicketAddonViewModel, count: Int, cityZoneAddonIds: List<String>) {
            when (addon.type) {
                AddonType.ADDON_TYPE_BIKE ->
                    addon.originatingAddon?.let { response.setBikeAddon(PurchaseAddon(it.id, count)) }
                AddonType.ADDON_TYPE_FIRST_CLASS ->
                    addon.originatingAddon?.let { response.setFirstClassAddon(PurchaseAddon(it.id, count)) }
                AddonType.ADDON_TYPE_CITY_ZONE ->
                    addon.originatingAddon?.let { response.setCityAddon(CityPurchaseAddon(it.id, count, cityZoneAddonIds)) }
                else -> {
                    Logger.audit(TAG, "Addon found in shopping cart that is not supported")
                }
            }
        }

        private fun addAddons(
            response: PurchaseResponse,
            shoppingCart: ShoppingCartViewModel,
            cityZoneAddonIds: List<String>
        ) {
            for ((key, value) in shoppingCart.addonArticles) {
                // A per-traveller add-on with a positive count is multiplied out: a count of 1
                // with 2 travellers gives 2. Counts of zero or below are skipped.
                val numItems = if (value > 0 && key.isPurchasePerTraveller)
                    shoppingCart.getTotalTravelerArticles()
                else
                    value

                if (numItems > 0) {
                    addAddon(response, key, numItems, cityZoneAddonIds)
                }
            }
        }
    }

    // An add-on bought for a ticket already paid for pays only the add-on.
    override fun getTotalAmount(): BigDecimal {
        return if (cart.isAddonPurchase) cart.priceCalculation.totalAddonPriceInclVat else cart.priceCalculation.totalPriceInclVat
    }

    override fun getDiscountableAmount(): BigDecimal {
        // For an add-on purchase, the VAT of the add-ons alone is passed to the payment method as
        // the discountable amount.
        return if (cart.isAddonPurchase) cart.priceCalculation.totalAddonVat else cart.priceCalculation.totalVatSum
    }

    /**
     * The payment amounts use the constructor's cart, but the vouchers are read from shoppingCart,
     * so the two carts should describe the same purchase.
     */
    fun createPurchaseResponse(
        shoppingCart: ShoppingCartViewModel,
        cityZoneAddonIds: List<String>,
        paymentMethod: PaymentMethod?,
        email: String?,
    ): PurchaseResponse {
        val purchaseResponse = PurchaseResponse()
        purchaseResponse.apply {
            setTicketOffersIssued(shoppingCart.offersIssued)
            val price = shoppingCart.priceCalculation
            paymentChannels = buildLines(paymentMethod, price.getSelectionVouchers())
            setEmailRecipients(listOf(email))
            // The add-ons are set after the payment lines and do not change the amounts already
            // computed.
            addAddons(this, shoppingCart, cityZoneAddonIds)
        }

        return purchaseResponse
    }
}
