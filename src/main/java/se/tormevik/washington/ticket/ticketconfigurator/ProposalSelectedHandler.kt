/*
 * Passes a selected configuration's travel points, transport mode, direction and query to the view
 * model as an external link. It then calls the fragment's observeViewModel.
 */
package se.tormevik.washington.ticket.ticketconfigurator

class ProposalSelectedHandler(
    private val fragment: TicketConfiguratorFragment
) : (TicketConfig) -> Unit {
    override fun invoke(config: TicketConfig) {
        val viewModel = fragment.ticketConfiguratorViewModel
        viewModel.applyLink(ExternalLinkViewModel(config.travelPoints, config.transportMode, config.direction, config.query))
        fragment.observeViewModel()
    }
}
