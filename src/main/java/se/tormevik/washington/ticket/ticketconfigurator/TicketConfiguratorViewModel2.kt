/*
 * Keeps the ticket configurator's choices in a SavedStateHandle and turns them into a price.
 * Ticket type, travelers and ticket count are plain properties whose setters also write to the
 * handle. Addons live in LiveData that a MediatorLiveData watches, and each addon change reprices
 * through TicketPriceCalculator and publishes the result. Only addon updates start pricing, so the
 * other properties must be set before the addons change.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import java.math.BigDecimal

import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.TicketPriceCalculator
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketType
import se.tormevik.washington.view.model.TicketTypeViewModel
import se.tormevik.washington.view.model.filterTravelerTypeKeys

class TicketConfiguratorViewModel2(private val savedStateHandle: SavedStateHandle): ViewModel() {

    /**
     * Restored from the saved addons entry when the view model is created. A missing entry, or one
     * cleared to null, starts it as an empty map instead.
     */
    private val addonsData = MutableLiveData<Map<TicketAddonViewModel, Int>>(savedStateHandle[SavedStateKey.ADDED_ADDONS.name] ?: emptyMap())
    private val resultData = MediatorLiveData<PriceCalculation>()
    private val ticketDataProvider = TicketPriceCalculator()

    var ticketType: TicketTypeViewModel? = savedStateHandle[SavedStateKey.TICKET_TYPE.name]
         set(v) {
             // Writing to the handle as well as to the backing field lets the value outlive
             // process death, because the initial value above is read back from the same key.
             savedStateHandle[SavedStateKey.TICKET_TYPE.name] = v
             field = v
         }

    var addedTravelers: LinkedHashMap<TicketType, Int>? = savedStateHandle[SavedStateKey.ADDED_TRAVELERS.name]
         set(v) {
             savedStateHandle[SavedStateKey.ADDED_TRAVELERS.name] = v
             field = v
         }

    var numberOfTickets: BigDecimal? = savedStateHandle[SavedStateKey.NBR_OF_TICKETS.name]
         set(v) {
             savedStateHandle[SavedStateKey.NBR_OF_TICKETS.name] = v
             field = v
         }

    val addons: LiveData<Map<TicketAddonViewModel, Int>>
         get() = addonsData

    val result: LiveData<PriceCalculation>
        get() = resultData

    init {
        // The result is recomputed only when addonsData emits. Changing ticketType, addedTravelers
        // or numberOfTickets alone leaves the last result in place until the next addon update.
        resultData.addSource(addonsData) {
                // Local copies let these mutable properties be smart-cast after the null check
                // below.
                val tmpTicketType: TicketTypeViewModel? = ticketType
                val tmpTravelers: LinkedHashMap<TicketType, Int>? = addedTravelers
                // Without a ticket type and travelers there is nothing to price
                val ticketPriceCalculation = if (tmpTicketType != null && tmpTravelers != null) {
                    ticketDataProvider.calculatePrices(
						ticketArticle = tmpTicketType,
						ticketPassengers = tmpTravelers.filterTravelerTypeKeys(),
						ticketAddons = addons.value,
						discount = null,
						numberOfTickets = numberOfTickets.bigDecimalOrZero(),
						isCityZoneGroupTicket = false
					)
                } else {
                    PriceCalculation.EMPTY
                }
                resultData.value = ticketPriceCalculation
            }
    }

    /**
     * Clears current configuration
     */
    fun clear() {
        // Setting an empty map reprices through the mediator. Nulling the saved entry makes a
        // restored instance start with no addons.
        addonsData.value = mapOf()
        savedStateHandle[SavedStateKey.ADDED_ADDONS.name] = null
    }

    fun getTravelerCount(): Int {
        // Null travelers count as zero. For example, adult at 2 and child at 1 gives 3.
        return addedTravelers.orEmpty().values.sum()
    }

    /**
     * Set available addons, filtering out addons not shown in the ticket chooser
     * and city zone addons when there is no city ticket
     */
    fun setAddons(addons: Map<TicketAddonViewModel, Int>, hasCityticket: Boolean) {

        val filtered = mutableMapOf<TicketAddonViewModel, Int>()
        for((addon, quantity) in addons) {

            // Hidden addons are dropped first. A city zone addon is then kept only when
            // hasCityticket is true.
            if (!addon.showInTicketChooser) {
                continue
            }

            if (addon.type == AddonType.ADDON_TYPE_CITY_ZONE && (!hasCityticket)) {
                continue
            }

            filtered[addon] = quantity
        }

        // postValue applies the map on the main thread later, so the pricing pass runs after this
        // call returns.
        addonsData.postValue(filtered.toMutableMap())
    }

    /**
     * Adds addons to a certain ticket
     *
     * @param addon - The addon to add to the ticket
     * @param quantity - The number of addons to add
     */
    fun addAddon(addon: TicketAddonViewModel?, quantity: Int) {
        addon ?: return
        // Copying into a new mutable map hands LiveData a fresh instance instead of editing the
        // map observers already hold.
        val currentAddons: MutableMap<TicketAddonViewModel, Int> = addonsData.value?.toMutableMap() ?: mutableMapOf()
        // The quantity replaces any earlier count rather than adding to it. An addon at 2 set with
        // quantity 1 ends at 1, and a quantity of 0 keeps the entry with a count of 0.
        currentAddons[addon] = quantity
        addonsData.value = currentAddons
        savedStateHandle[SavedStateKey.ADDED_ADDONS.name] = currentAddons
    }

    /**
     * Entry names serve as SavedStateHandle keys, so renaming an entry loses values saved under
     * the old name.
     */
    private enum class SavedStateKey {

        TICKET_TYPE,
        ADDED_TRAVELERS,
        ADDED_ADDONS,
        NBR_OF_TICKETS
    }
}
