/*
 * Payment option for one ticket. It passes the price calculation, pending flag, shopping cart and
 * a mutable copy of the city zones to AbstractPaymentOption, and keeps the ticket id and an
 * optional ticket view model.
 */
package se.tormevik.washington.ticket.payment

import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.ShoppingCartViewModel
import se.tormevik.washington.view.model.TicketViewModel

class TicketPaymentOptions(val ticketId: String, priceCalculation: PriceCalculation, isPendingAllowed: Boolean,
                                shoppingCart : ShoppingCartViewModel, cityZones : List<String>, val ticketViewModel: TicketViewModel?) : AbstractPaymentOption(priceCalculation, isPendingAllowed, shoppingCart, cityZones.toMutableList())
