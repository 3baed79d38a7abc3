package se.tormevik.washington.ticket.ticketconfigurator

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.view.model.TicketAddonViewModel

/** Uses the city-zone message only when no discountable add-on outside the city zone is present. */
fun getAddOnMessageRes(addOns : MutableMap<TicketAddonViewModel, Int>?) : Int {

	// Null add-ons fall back to the general add-on message.
	if (addOns == null) {
		return  R.string.group_discount_add_on
	}

	// An empty map also reaches this branch and gets the city-zone message.
	if (!addOns.any { it.key.isDiscountable && !it.key.isCityZoneAddon }) {
		return  R.string.group_discount_city_zone_add_on
	}

	return R.string.group_discount_add_on

}
