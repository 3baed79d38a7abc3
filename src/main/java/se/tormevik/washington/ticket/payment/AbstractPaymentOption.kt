/*
 * Base for a closed family of serializable payment options, each carrying a price calculation,
 * enabled flag, shopping cart view model, editable description list and optional note.
 */
package se.tormevik.washington.ticket.payment

import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.ShoppingCartViewModel
import java.io.Serializable

sealed class AbstractPaymentOption(
    val provider: PriceCalculation,
    val isEnabled: Boolean,
    val details: ShoppingCartViewModel,
    val descriptions: MutableList<String>,
    val note: String? = null
) : Serializable
