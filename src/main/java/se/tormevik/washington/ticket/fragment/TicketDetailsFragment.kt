/*
 * Shows the details of one ticket taken from the navigation arguments, plus links for scanning
 * trouble and delay compensation. onCreateView inflates the binding, sets up the toolbar, stores
 * the ticket in viewModel and then calls bindTicket, which fills each row and builds its
 * accessibility text. getAddonsSummary reads viewModel rather than taking a parameter, so the
 * ticket must be stored before bindTicket runs. Tapping the zone button puts the ticket into the
 * activity-scoped TicketProgressViewModel before navigating, so the zone screen can read it. The
 * binding lives only between onCreateView and onDestroyView.
 */
package se.tormevik.washington.ticket.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.hasText
import se.tormevik.utilities.openUrlFromFragment
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.databinding.HeadingAndTextItemBinding
import se.tormevik.washington.databinding.TicketDetailsBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.TicketDateFormatter
import se.tormevik.washington.ticket.TicketProgressViewModel
import se.tormevik.washington.ticket.getActivationOrValidityText
import se.tormevik.washington.ticket.isGoodwillOrGiven
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.addAccessibilityAction
import se.tormevik.washington.utils.TicketMessages
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.utils.ZoneUtils.DirectionType
import se.tormevik.washington.view.model.TicketViewModel
import se.tormevik.washington.view.model.TravellerMapper

@StabilityInferred(parameters = 0)
class TicketDetailsFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean = false

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so the fragment does not
     * keep views after they are destroyed.
     */
    private var binding: TicketDetailsBinding? = null
    private val navArgs: TicketDetailsFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so a value stored here by onZoneInfoClick is still there for the
     * zone screen after navigation.
     */
    private val detailsViewModel :TicketProgressViewModel by activityViewModels()
    /**
     * Holds the ticket from the navigation arguments; getAddonsSummary reads it, so it is assigned
     * before bindTicket is called.
     */
    private var viewModel: TicketViewModel? = null

    /**
     * Joins the parts into one sentence-like line, for example showCount true, count "2",
     * description "Bike", valid "Valid today" gives "2 Bike. Valid today. "; with valid null it
     * gives "2 Bike. ". The result always ends in a trailing space.
     */
    private fun buildDescription(showCount: Boolean, count: String, description: String, valid: String?): String {
        val whole = StringBuilder()
        if (showCount) {
            whole.append(count)
            whole.append(" ")
        }
        whole.append(description)
        whole.append(". ")
        if (valid != null) {
            whole.append(valid)
            whole.append(". ")
        }
        return whole.toString()
    }

    /**
     * Returns null when there is no ticket or when filtering leaves no add-ons, and the caller
     * then hides the add-on row; otherwise it returns one line per kept add-on, joined with
     * newlines.
     */
    private fun getAddonsSummary(): String? {
        val ticket = viewModel
        if (ticket != null) {
            val validTo = ticket.validTo
            return ticket.addons.orEmpty()
                    .filter {
                        val addonExpiryDate = it.expiryDate
                        if (ticket.isActive()) {

                            // Active tickets only list add-ons that have not expired yet
                            addonExpiryDate != null && NtpTimeManager.getInstance().now().before(addonExpiryDate)
                        } else if (ticket.isUsed()) {

                            // Used tickets only list add-ons that were valid until the end of the ticket's validity
                            validTo != null && addonExpiryDate != null && addonExpiryDate.compareTo(validTo) >= 0
                        } else {
                            // Tickets that are neither active nor used list every add-on.
                            true
                        }
                    }
                    .map {
                        // The count is shown only when the add-on covers more than one ticket.
                        buildDescription(it.hasMultipleTickets(), it.ticketCount.toString(), it.name, TicketMessages.expiredTimeText(requireActivity(), it, viewModel, false))
                    }
                    .takeIf { it.isNotEmpty() }
                    ?.joinToString("\n")
        }
        return null
    }

    /**
     * Only the two Denmark/Sweden directions produce text; a null or any other direction gives
     * null, and the caller then hides the direction view.
     */
    private fun getDirectionText(direction: DirectionType?, context: Context): String? {
        return when (direction) {
            DirectionType.TO_DENMARK -> context.getString(R.string.ticket_details_direction_to_denmark)
            DirectionType.TO_SWEDEN -> context.getString(R.string.ticket_details_direction_to_sweden)
            else -> null
        }
    }

    /**
     * Borrowed tickets and goodwill or given tickets have no purchase section.
     */
    private fun showsPurchasePrice(ticket: TicketViewModel): Boolean {
        return !ticket.isBorrowed() && !ticket.isGoodwillOrGiven()
    }

    /**
     * Returns null only when the ticket has no offer id, and the caller then hides the summary. An
     * offer's own description is used only when the config lists that offer id; otherwise it falls
     * back to the ticket type text for the duration with a count of 1.
     */
    private fun getOfferDescription(ticket: TicketViewModel): String? {
        val offerId = ticket.offerId ?: return null
        val offer = AppContainer.informationProvider.offers.firstOrNull { it.offerId == offerId }
        if (offer != null) {
            val descriptionText = offer.descriptionText()
            if (descriptionText != null) {
                val showDescriptionForOffers = AppContainer.informationProvider.getConfigValue(ConfigKey.SHOW_DESCRIPTION_FOR_OFFERS) ?: ""
                // Splitting does not trim, so the ids must match exactly: a config of "A,B"
                // matches offer id "B", but "A, B" does not, because the element is " B".
                if (showDescriptionForOffers.split(",").contains(offerId)) {
                    return descriptionText
                }
            }
        }
        return TicketMessages.ticketTypeText(AppContainer.localizedContext, ticket.duration, 1)
    }

    private fun onBrightnessClick(view: View) {
        val action = TicketDetailsFragmentDirections.actionToScreenBrightness()
        navigateToDestination(R.id.ticketDetailsFragment, action)
    }

    private fun onExternalLinkClick(url: String, view: View) {
        openUrlFromFragment(url)
    }

    /**
     * Besides filling the rows, collects every visible zone text into one content description; for
     * example, zone type "Zone A", description "City" and mode "Bus" give "Zone A, City, Bus". If
     * the zone type is null, the string starts with ", ".
     */
    private fun bindTicket(binding: TicketDetailsBinding, ticket: TicketViewModel) {
        val zone = StringBuilder()

        // Validity
        binding.ticketValidTime.let { row ->
            if (ticket.hasTimeOfActivation()) {
                row.title.text = getString(R.string.ticket_details_validity_title)
                row.summary.text = TicketDateFormatter.formatValidityInterval(row.root.context, ticket.validFrom, ticket.validTo, true)
            } else {
                row.title.text = getString(R.string.ticket_details_validity_inactive_title)
                row.summary.text = ticket.getActivationOrValidityText(row.root.context)
            }
            // Must run after title and summary are set, because it reads their current text.
            updateRowDescription(row)
        }

        // Zone info
        val zoneTypeText = ticket.zoneTypeText
        if (zoneTypeText != null) {
            binding.zoneInfoTitle.text = zoneTypeText
            zone.append(zoneTypeText)
        }

        val description: String?  = ticket.formatDescription(binding.root.context, true)
        if (description != null) {
            binding.zonerInfoSummary.text = description
            zone.append(", $description")
        }
        else {
            // Only the summary is hidden here; the zone title keeps whatever it already shows.
            hide(binding.zonerInfoSummary)
        }

        // An empty transport mode string counts as no mode, so the view is hidden and nothing is
        // added to the zone description.
        val mode = ticket.transportMode?.getStringValue(binding.root.context)?.takeIf{ it.isNotEmpty()}

        if (mode != null) {
            binding.zonerInfoTransportMode.text = mode
            show(binding.zonerInfoTransportMode)
            zone.append(", $mode")
        } else {
            hide(binding.zonerInfoTransportMode)
        }

        val directionValue = getDirectionText(ticket.direction, binding.root.context)
        if (directionValue != null) {
            binding.zoneInfoDirection.text = directionValue
            show(binding.zoneInfoDirection)
            zone.append(", $directionValue")
        } else {
            hide(binding.zoneInfoDirection)
        }

        binding.ticketZoneInfoContainer.contentDescription = zone.toString()
        binding.seeZoneButton.setOnClickListener { onZoneInfoClick(ticket, it) }

        // Travellers
        binding.ticketTraveller.let { row ->
            val summary = TravelerSummary(AppContainer.localizedContext).apply {
                // with(TravellerMapper) brings the mapper's toTravellerItems extension into scope
                // for the ticket.
                addTravelers(with(TravellerMapper) { ticket.toTravellerItems() })
            }.describe()

            row.title.text = getString(R.string.ticket_details_travelers_title)
            row.summary.text = summary
            updateRowDescription(row)
        }

        // Ticket type
        binding.ticketType.let { row ->
            row.title.text = ticket.getDescription(row.root.context)
            val descriptionText = getOfferDescription(ticket)
            if (descriptionText != null) {
                row.summary.text = descriptionText
            } else {
                // The row description is still updated, so it ends with the hidden summary's
                // current text.
                hide(row.summary)
            }
            updateRowDescription(row)
        }

        // Info text
        val infoText = ticket.infoText
        if (infoText != null) {
            binding.ticketInfo.title.text = getString(R.string.ticket_details_ticket_info_title)
            binding.ticketInfo.summary.text = infoText
        } else {
            // The whole info row is hidden when the ticket has no info text.
            hide(binding.ticketInfo.root)
        }

        // Addons
        binding.ticketAddons.let { row ->
            row.title.text = getString(R.string.ticket_details_addons_title)
            val summary = getAddonsSummary()
            if (summary != null) {
                row.summary.text = summary
                // The description is only built when the row is visible.
                updateRowDescription(row)
            } else {
                hide(row.root)
            }
        }

        // Id
        binding.ticketIdTitle.text = getString(R.string.ticket_details_ticket_id_title)
        binding.ticketIdSummary.text = ticket.id
        // Tapping the id copies it to the clipboard.
        binding.ticketIdContainer.setOnClickListener { onTicketIdClick(binding, ticket, it) }
        // Accessibility services read the title and id together, announce the row as a button and
        // label its action with the copy-id text.
        AccessibilityHelper.setAccessibilityInfoHandler(binding.ticketIdContainer) { _, info ->
            info.contentDescription = "${binding.ticketIdTitle.text}, ${binding.ticketIdSummary.text}"
            info.roleDescription = binding.root.context.getString(R.string.content_description_button)
            info.addAccessibilityAction(binding.root.context.getString(R.string.content_description_ticket_id_action))
        }

        // Purchase title
        if (showsPurchasePrice(ticket)) {

            // Price
            binding.purchasePrice.let { row ->
                row.title.text = getString(R.string.ticket_details_purchase_price_title)
                // The price goes through bigDecimalOrZero before formatting.
                row.summary.text = PriceFormatter.formatPrice(ticket.price.bigDecimalOrZero(), row.root.context)
                updateRowDescription(row)
            }

            // Date
            val created = ticket.created
            if (created != null) {
                binding.purchaseDate.let { row ->
                    row.title.text = getString(R.string.ticket_details_purchase_date_title)
                    row.summary.text = TicketDateFormatter.formatLongDateTime(created)
                    updateRowDescription(row)
                }
            } else {
                hide(binding.purchaseDate.root)
            }
        } else {
            // Title, price and date are all hidden together, so no part of the purchase section
            // shows.
            hide(binding.purchaseTitle)
            hide(binding.purchasePrice.root)
            hide(binding.purchaseDate.root)
        }
    }

    private fun onZoneInfoClick(ticket: TicketViewModel, view: View) {
        // Stored before navigating so the zone screen can read the full ticket from the shared
        // model; only the id travels as a navigation argument.
        detailsViewModel.ticket = ticket

        findNavController().navigate(TicketDetailsFragmentDirections.actionToTicketZone(ticket.id))
    }

    /**
     * If the clipboard service is not a ClipboardManager nothing is copied, but the toast below is
     * still shown on older versions.
     */
    private fun onTicketIdClick(binding: TicketDetailsBinding, ticket: TicketViewModel, view: View) {
        (binding.root.context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.setPrimaryClip(ClipData.newPlainText("ticketId", ticket.id))

        // Prior to android 13 we need to indicate that the text has been copied ourself using a toast
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(context, getString(R.string.copy_ticket_id_feedback), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Makes the row read as "title, summary", for example "Travellers, 1 adult"; it reads the
     * views' current text, so it must be called after both are set.
     */
    private fun updateRowDescription(row: HeadingAndTextItemBinding) {
        row.root.contentDescription = "${row.title.text}, ${row.summary.text}"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment framework adds the returned view
        // itself.
        binding = TicketDetailsBinding.inflate(inflater, container, false)


        binding?.let {
            val toolbarBinding = it.nimToolbar
            val toolbar = toolbarBinding.toolbar

            toolbar.title = getString(R.string.ticket_details_title)

            setupToolbarNavigation(toolbar, false)

            // The ticket argument can be null; then no ticket rows are bound and viewModel stays
            // null.
            val ticket = navArgs.ticket
            viewModel = ticket
            if (ticket != null) {
                bindTicket(it, ticket)
            }

            // Trouble scanning
            val problemScanning = it.troubleScanning.settingsItem

            problemScanning.let { row ->
                row.title.text = getString(R.string.ticket_details_problem_scan)
                hide(row.summary)
                row.icon.background = AppCompatResources.getDrawable(row.root.context, R.drawable.ic_link_arrow)
                show(row.icon)
                // Opens the screen brightness destination from the ticket details destination.
                row.root.setOnClickListener { view -> onBrightnessClick(view) }
                AccessibilityHelper.setAccessibilityInfoHandler(row.root) { _, info ->
                    info.contentDescription = row.title.text
                    info.roleDescription = row.root.context.getString(R.string.content_description_button)
                }
            }

            // Delay compensation
            val compensationUrl = AppContainer.informationProvider.getConfigValue(ConfigKey.DELAY_COMPENSATION_URL)
                    ?.takeIf { it.hasText() }

            // Non-null only when a URL exists; the value is used only to decide whether to hide
            // the row.
            val delayCompensationBinding: HeadingAndTextItemBinding? = compensationUrl?.let { url ->
                it.troubleCompensation.settingsItem.let { row ->
                    row.title.text = getString(R.string.ticket_details_compensation_info)
                    hide(row.summary)
                    row.icon.background = AppCompatResources.getDrawable(row.root.context, R.drawable.ic_link_external)
                    show(row.icon)
                    row.root.setOnClickListener { view -> onExternalLinkClick(url, view) }
                    AccessibilityHelper.setAccessibilityInfoHandler(row.root) { _, info ->
                        info.contentDescription = row.title.text
                        info.roleDescription = row.root.context.getString(R.string.content_description_button)
                    }
                    row
                }
            }

            if (delayCompensationBinding == null) {
                hide(it.troubleCompensation.root)
            }
        }

        // Binding was assigned at the start of this method, so it is not null here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views; the binding is rebuilt the next time onCreateView runs.
        binding = null
    }
}
