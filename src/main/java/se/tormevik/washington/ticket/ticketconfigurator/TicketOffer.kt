/*
 * Defines the shared shape of a purchasable ticket offer: its id, name, optional group discount,
 * duration and tickets per purchase. It also derives checks for fixed pricing and current
 * validity. Subclasses supply the description, the traveler-data and manual-creation rules,
 * traveler ticket counts, price calculation and zone id resolution. Because the class is
 * Serializable, every subclass and the values it holds must be serializable too.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import java.io.Serializable
import java.math.BigDecimal

import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.Fare
import se.tormevik.washington.data.model.purchase.TicketPriceType
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.LocalizedPercentage
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOffers
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketZoneViewModel
import se.tormevik.washington.vouchers.Voucher

abstract class TicketOffer(open val offerId:String,
                  open val name: String,
                  open val groupDiscount: LocalizedPercentage? = null,
                  open val duration: DurationViewModel,
                  open val ticketsPerPurchase: Int ) : Serializable
{
    // Compares against the duration's type, so any other type, including null, yields false.
    val isFixedPrice : Boolean
        get() = TicketPriceType.FIXED == duration.durationType

	// Needs both validFromDate and validToDate, and is false if either is null. Both bounds are
	// exclusive: a ticket whose start equals the current time is not yet valid, and one ending at
	// that instant is no longer valid.
	val isValidNow : Boolean
		get() = duration.validFromDate?.let { validFromDate ->
			duration.validToDate?.let { validToDate ->
				val now = NtpTimeManager.getInstance().now()
				validFromDate.before(now) && now.before(validToDate)
			}
        } ?: false

	abstract fun isGroupTicket(): Boolean

	abstract val description: String

	abstract fun requiresTravelerData(): Boolean

	abstract fun supportsManualCreation(manuallyCreated:Boolean): Boolean

	// The result is a LinkedHashMap, so implementations fix the order in which traveler types are
	// listed.
	abstract fun calculateTravelerTickets(travelers: List<PurchasedTicketModel.TravelerArticle>,
										  addedTravelers: Map<TicketType, Int>, offers: TicketOffers?,
										  preferOfferToBeSelected: Boolean, zone: TicketZoneViewModel?): LinkedHashMap<TicketType, Int>

	// Most inputs are nullable or wrapped in DataResult, so implementations must cope with absent
	// data. Only ticketsTotal and the two flags are always supplied.
	abstract fun calculatePrice(ticketData: DataResult<Ticket>?, addedTravelers: Map<TicketType, Int>?,
								addons: Map<TicketAddonViewModel, Int>?,
								discountCode: BigDecimal?, forceReceipt: Boolean, vouchers: DataResult<List<Voucher>>?,
								tariffs: DataResult<Map<String, List<Fare>>>?, ticketsTotal: BigDecimal,
								hasSelectedZone: Boolean): DataResult<PriceCalculation>

	// Both arguments may be null, and so may the resulting zone id.
	abstract fun resolveZoneId(ticket: Ticket?, zoneKey: CaseInsensitiveId?): String?
}
