/*
 * setAddons seeds the counts and the city-zone flag, and addAddon swaps in a changed copy of the
 * map. Each new map makes result run calculate, which reads addedTravelers, numberOfTickets and
 * ticketType as they stand at that moment. Those three are plain fields, so changing them alone
 * does not recompute the price.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import java.math.BigDecimal
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.TicketPriceCalculator
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketTypeViewModel

/**
 * The configurator's add-on screen: the add-on counts being edited (seeded from the configurator)
 * and their price for the configured ticket type, travellers and ticket count.
 */
class TicketConfiguratorAddonViewModel : ViewModel() {

    var addedTravelers: Map<TicketType, Int>? = null
    var numberOfTickets: BigDecimal? = null
    var ticketType: TicketOffer? = null
    private var hasOptionalCityZones = false

    private val addonCounts = MutableLiveData<MutableMap<TicketAddonViewModel, Int>>()
    val addons: LiveData<MutableMap<TicketAddonViewModel, Int>> get() = addonCounts

    /** Price of the chosen add-ons, recomputed on every count change. */
    val result: LiveData<PriceCalculation> = addonCounts.map { calculate(it) }

    /** Number of travellers on the ticket. */
    val travelerCount: Int
        get() = addedTravelers?.values?.sum() ?: 0

    fun setAddons(addons: MutableMap<TicketAddonViewModel, Int>, hasOptionalCityZones: Boolean) {
        this.hasOptionalCityZones = hasOptionalCityZones
        addonCounts.value = addons
    }

    fun addAddon(addon: TicketAddonViewModel, count: Int) {
        // Copying into a LinkedHashMap gives LiveData a new map and keeps the entry order. Putting
        // an add-on again overwrites its count, and a count of 0 stays as an entry.
        addonCounts.value = LinkedHashMap(addonCounts.value.orEmpty()).apply { put(addon, count) }
    }

    private fun calculate(addons: Map<TicketAddonViewModel, Int>): PriceCalculation {
        // Traveller types that are not TicketOfferTravelerTypeViewModel are dropped from the
        // price, though travelerCount still counts them.
        val travelers = addedTravelers.orEmpty().entries
            .mapNotNull { (type, count) -> (type as? TicketOfferTravelerTypeViewModel)?.let { it to count } }
            .toMap()
        // With no ticket count set, the price is for one ticket.
        return TicketPriceCalculator().calculatePrices(
            ticketType as? TicketTypeViewModel,
            travelers,
            addons,
            null,
            numberOfTickets ?: BigDecimal.ONE,
            hasOptionalCityZones
        )
    }
}
