/*
 * Exposes campaign ticket rows as LiveData, plus purchased tickets fed by the purchased-ticket
 * provider. TicketFlow wraps the repository's ticket flow and passes each DataResult to
 * CampaignTicketCollector, which first fills the tickets cache from campaign offers when it is
 * empty, then rebuilds rows from the ticket's campaign ticket types. The tickets field is state
 * shared by both steps: buildTicketItem copies image and colour fields from a cached row with the
 * same offerId. Collection starts once ticketsLiveData has an active observer.
 */
package se.tormevik.washington.ticket.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.models.OfferCatalog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.adapter.CampaignTicketsData
import se.tormevik.washington.view.model.PurchasedTicketModel
import se.tormevik.washington.view.model.TicketTypeViewModel

public class TicketListViewModel() : ViewModel() {
    /**
     * Empty means offers are not loaded yet; with no campaign offers it stays empty, so offers are
     * re-read on every emission.
     */
    private var tickets: List<CampaignTicketsData> = emptyList()

    public val ticketsLiveData: LiveData<List<CampaignTicketsData>> =
        TicketFlow(AppContainer.ticketRepository.ticketFlow, this).asLiveData<List<CampaignTicketsData>>()

    public val purchasedTickets: MutableLiveData<List<PurchasedTicketModel>> =
        MutableLiveData<List<PurchasedTicketModel>>()

    /**
     * Registers purchasedTickets with the provider at construction.
     */
    init {
        AppContainer.purchasedTicketProvider.observeTickets(this.purchasedTickets)
    }

    /**
     * Suspends for the image database lookup; a null imageId or missing row gives a null
     * imageString.
     */
    private suspend fun loadTicketItem(ticketType: OfferCatalog.Offer): CampaignTicketsData =
        CampaignTicketsData(
            ticketType.nameText(),
            ticketType.descriptionText(),
            ticketType.offerId,
            ticketType.imageId,
            ticketType.lightModeIconColor,
            ticketType.darkModeIconColor,
            ticketType.lightModeBackgroundColor,
            ticketType.darkModeBackgroundColor,
            ticketType.imageId
                ?.let { AppContainer.getAppImageDatabase().appImageDao().getById(it)?.imageString })

    /**
     * With no cached row sharing the offerId, every visual field of the result is null.
     */
    private fun buildTicketItem(ticketType: TicketTypeViewModel): CampaignTicketsData {
        // Reuse the image data of an already loaded ticket with the same offer
        val existingTicket = this.tickets.find {
            return@find it.offerId == ticketType.offerId
        }

        return CampaignTicketsData(
            ticketType.name,
            ticketType.description,
            ticketType.offerId,
            existingTicket?.imageId,
            existingTicket?.imageIconColorLight,
            existingTicket?.imageIconColorDark,
            existingTicket?.imageBgColorLight,
            existingTicket?.imageBgColorDark,
            existingTicket?.imageString
        )
    }

    /**
     * Each collect subscribes to the repository flow anew through a fresh CampaignTicketCollector.
     */
    class TicketFlow(
        private val flow: Flow<DataResult<Ticket>>,
        private val viewModel: TicketListViewModel
    ) : Flow<List<CampaignTicketsData>> {
        override suspend fun collect(collector: FlowCollector<List<CampaignTicketsData>>) {
            this@TicketFlow.flow.collect(
                CampaignTicketCollector<DataResult<Ticket>>(
                    collector,
                    this@TicketFlow.viewModel
                )
            )
        }

        public class CampaignTicketCollector<T>(
            private val collector: FlowCollector<List<CampaignTicketsData>>,
            private val viewModel: TicketListViewModel
        ) : FlowCollector<DataResult<Ticket>> {
            override suspend fun emit(value: DataResult<Ticket>) {
                // Campaign offers are only loaded while no tickets are known yet
                if (this.viewModel.tickets.isEmpty()) {
                    // Keeps only offers whose categoryType maps to CAMPAIGN.
                    val offers =
                        AppContainer.getInformationProvider().offers.filter({ offer ->
                            TicketTypeViewModel.CategoryType.fromText(offer.categoryType) === TicketTypeViewModel.CategoryType.CAMPAIGN
                        })
                    val ticketsToEmit = ArrayList<CampaignTicketsData>(offers.size)

                    // Loads one offer at a time, keeping the filtered offer order.
                    for (offer in offers) {
                        ticketsToEmit.add(this.viewModel.loadTicketItem(offer))
                    }

                    this.viewModel.tickets = ticketsToEmit
                }
                // `value` uses DataResult<Ticket> throughout
                val data: Ticket? = value.getData()
                // With 2 cached rows and 3 campaign types, 3 rows are emitted, each taking visuals
                // from a cached row with equal offerId; null data or types re-emit the cache.
                val buttons: List<TicketTypeViewModel>? = data?.getCampaignTicketTypes()
                val newTickets =
                    if (data != null && buttons != null) {
                        val items =
                            buttons.map<TicketTypeViewModel, CampaignTicketsData>({ ticket ->
                                this.viewModel.buildTicketItem(ticket)
                            })
                        // Replaces the cache, so the next emission copies visuals from these rows.
                        this.viewModel.tickets = items
                        items
                    } else
                        this.viewModel.tickets

                // Emits even when nothing changed, including an empty list with neither offers nor
                // ticket types.
                this.collector.emit(newTickets)
            }
        }
    }
}
