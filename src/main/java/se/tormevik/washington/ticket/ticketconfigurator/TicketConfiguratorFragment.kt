/*
 * Runs the ticket configuration screen, where the user picks a ticket offer, direction, travelers,
 * add-ons, number of tickets and optional voucher funds before starting a purchase through the
 * inherited payment flow. Selection state lives in a TicketConfiguratorViewModel scoped to this
 * destination's navigation graph, so it outlasts view recreation and trips to the zone picker,
 * add-on and bottom-sheet destinations; the fragment mostly observes that model's LiveData and
 * redraws its cards. onCreate seeds the model from navigation arguments only on first creation.
 * onCreateView builds the views and then either loads a config from a URI or calls
 * observeViewModel, which registers every observer and ends by starting collectTicketData. Each
 * new price calculation fans out through priceCalcUpdate to the total, voucher, ticket price,
 * discount and add-on rows.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.LiveDataCombiner.combine2
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.intOrZero
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.ScreenViewModel
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.data.dataprovider.ticket.Ticket
import se.tormevik.washington.data.model.purchase.TravelerType
import se.tormevik.washington.databinding.FragmentTicketConfiguratorBinding
import se.tormevik.washington.dialog.ProgressDialogData
import se.tormevik.washington.dialog.ProgressDialogFragment
import se.tormevik.washington.dialog.listenForDialogResult
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.navigateWhenAvailable
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runOnFragmentDestination
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ServiceFactory
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.search.SearchViewModel
import se.tormevik.washington.ticket.AddonType
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.ticket.PurchaseButtonController.PurchaseState
import se.tormevik.washington.ticket.TicketDetailsViewModel
import se.tormevik.washington.ticket.payment.PurchaseViewModel
import se.tormevik.washington.ticket.buildPriceName
import se.tormevik.washington.ticket.isOresundId
import se.tormevik.washington.ticket.joinTravelPointNames
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.ticket.payment.TicketPaymentFragment
import se.tormevik.washington.ticket.payment.TicketPurchaseViewModel
import se.tormevik.washington.ticket.payment.TicketSelection
import se.tormevik.washington.ticket.payment.toPurchaseState
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.utils.ZoneUtils
import se.tormevik.washington.utils.AccessibilityHelper.setAccessibilityInfoHandler
import se.tormevik.washington.view.HtmlInfoFragment
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.model.ConfirmedUserData
import se.tormevik.washington.view.model.ErrorViewModel
import se.tormevik.washington.view.model.TicketAddonViewModel
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TicketType

/**
 * Extends TicketPaymentFragment with PurchaseType.TICKET; the overrides at the end supply the
 * purchase view model, the purchase info and the callbacks for purchase progress and failure.
 */
class TicketConfiguratorFragment : TicketPaymentFragment(PurchaseType.TICKET) {

    companion object {
        const val START_ACTION_FETCH_COUNTY_KEY = "START_ACTION_FETCH_COUNTY"
        /**
         * Result key for the direction chooser; its bundle must carry an Int under
         * "directionOrdinal", which onDirectionChosen reads.
         */
        const val DIRECTION_CHOSEN_RESULT_KEY = "ON_DIRECTION_CHOSEN"
        /**
         * Request key given only to the missing-zone confirm dialog in showDataError; when that
         * result arrives, onCannotLoadDataResult pops this screen.
         */
        const val CANNOT_LOAD_DATA_RESULT_KEY = "DIALOG_CANNOT_LOAD_DATA"
    }

    /**
     * Read in onCreate only when there is no saved state, and again in onCreateView and the
     * purchase observer for the URI and parent values.
     */
    internal val navArgs: TicketConfiguratorFragmentArgs by navArgs()

    /**
     * Lives as long as the back stack entry of R.id.ticketConfiguratorFragment, not the fragment,
     * so selections, scroll memory and loaded offers survive when the view is destroyed and
     * recreated.
     */
    internal val ticketConfiguratorViewModel: TicketConfiguratorViewModel by navGraphViewModels(
        R.id.ticketConfiguratorFragment
    )

    /**
     * Activity scoped, so purchase status and results are shared with other screens of the same
     * activity.
     */
    private val paymentViewModel: TicketPurchaseViewModel by activityViewModels()
    private val dataViewModel: ScreenViewModel by activityViewModels()
    /**
     * Fragment scoped; only its receiptResult is observed here, and a successful receipt turns
     * into prepare data for the configurator.
     */
    internal val ticketDetailsViewModel: TicketDetailsViewModel by viewModels()
    private val searchViewModel: SearchViewModel by activityViewModels()

    /**
     * Constant value returned by isBackPressEnabled.
     */
    private val hasBackNavigation: Boolean = true

    /**
     * Set at the end of onCreateView and cleared in onDestroyView; every update goes through
     * binding?., so callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentTicketConfiguratorBinding? = null
    /**
     * Rebuilt in initViews and cleared in onDestroyView; each data observer passes its DataResult
     * here to drive the progress indicator.
     */
    internal var progressController: NetworkProgressController? = null
    /**
     * Builds the traveler rows inside travelerContainer; it gets new counts from the
     * currentProduct observer and new prices from priceCalcUpdate.
     */
    private var travelerSelector: TravelerListView? = null
    private var reConstructed = false
    /**
     * Remembers whether the voucher switch was on with used funds at the previous
     * updateVoucherSection call, so accessibility announcements fire only when that state changes.
     */
    private var voucherChecked: Boolean = false

    /**
     * Fills the zone card, and does nothing at all when the view model reports no available
     * products. The title is the Öresund string for Öresund price models, otherwise the zone name
     * looked up by effective price id and language key, or the product name when the transport
     * mode is undefined; in every case buildPriceName adds the price model, mandatory city zones
     * and upgrade flag.
     */
    private fun updateZoneInfo(ticketOffers: Ticket?) {
        // Despite the local name this is the from-journey flag; when it is true the transport
        // label is never made visible here and the stop list is hidden.
        val direction = ticketConfiguratorViewModel.isFromJourney
        val transportType = ticketConfiguratorViewModel.zoneType
        val travelPoints = ticketConfiguratorViewModel.travelPoints

        //Check if has products
        if(ticketConfiguratorViewModel.hasAvailableProducts()) {
            binding?.zoneContainer?.let {
                it.root.setVisible()
                val offer = ticketConfiguratorViewModel.selectedOffer
                val priceModel = offer?.priceModelId
                if(transportType != ZoneUtils.TransportMode.UNDEFINED) {
                    //update name
                    val name = if (isOresundId(priceModel)) {
                        it.root.context.getString(R.string.ticket_configurator_oresund_zone_title)
                    } else  {
                        // Two nested map lookups, by effective price id and then by language key;
                        // if either misses, the name is null and buildPriceName gets "".
                        ticketOffers?.zoneNames?.get(offer?.effectivePriceId)?.get(LanguageHelper.getLanguageKey())
                    }

                    it.zoneName.text = buildPriceName(
                        it.root.context,
                        name ?: "",
                        priceModel,
                        offer?.priceId,
                        offer?.mandatoryCityZones ?: emptyList(),
                        ticketConfiguratorViewModel.isUpgradeFlow
                    )
                    // The transport mode label is shown only outside the from-journey flow.
                    if(!direction) {
                        it.zoneTransport.setVisible()
                        it.zoneTransport.text = transportType.getStringValue(it.root.context)
                    }
                } else {
                    // An undefined transport mode means there is no zone-based name, so the
                    // product name is used and the transport label is hidden.
                    val name: String = ticketConfiguratorViewModel.getProductName(ticketOffers, offer?.effectivePriceId)
                    it.zoneTransport.hide()

                    it.zoneName.text = buildPriceName(
                        it.root.context,
                        name,
                        priceModel,
                        offer?.priceId,
                        offer?.mandatoryCityZones ?: emptyList(),
                        ticketConfiguratorViewModel.isUpgradeFlow
                    )
                }

                // Stops are listed only when the screen did not come from a journey and no prepare
                // data was set from navigation arguments or a receipt; both other cases hide them.
                if (direction) {
                    it.zoneStops.hide()
                } else  if (ticketConfiguratorViewModel.getPrepareData() == null) {
                    it.zoneStops.setVisible()
                    it.zoneStops.text = travelPoints.joinTravelPointNames()
                } else {
                    it.zoneStops.hide()
                }
            }
        }
    }

    /**
     * The bundle's "directionOrdinal" indexes DirectionType.values(); getInt returns 0 when the
     * key is missing, so the first constant is chosen then, and an ordinal outside the enum
     * throws. After storing the direction, the purchase button is enabled and the direction card
     * label is updated.
     */
    private fun onDirectionChosen(key: String, bundle: Bundle) {
        val directionOrdinal = bundle.getInt("directionOrdinal")
        ticketConfiguratorViewModel.direction = ZoneUtils.DirectionType.values()[directionOrdinal]

        updatePurchaseButtonState(PurchaseState.PURCHASE_ENABLED)

        updateDirectionLabel(ticketConfiguratorViewModel.direction)
    }

    /**
     * Pops the back stack through runOnFragmentDestination with this screen's destination id; the
     * key and bundle are not read.
     */
    private fun onCannotLoadDataResult(key: String, bundle: Bundle) {
        runOnFragmentDestination(navigationDestinationId) { navController ->
            navController.popBackStack()
        }
    }

    /**
     * Shows the loading state, then loads data in one background coroutine on the view's lifecycle
     * scope, so it is cancelled when the view is destroyed. On the initial load it fetches tickets
     * first, routing voucher errors and the offer list to their handlers; it always ends by
     * loading ticket offers, whose result goes both to the handlers and into their constructors.
     * Called from observeViewModel, from the progress retry and after the voucher code dialog.
     */
    private fun collectTicketData() {
        // Set before the coroutine starts so the indicator is visible while the background work
        // runs.
        progressController?.handleResult(DataResult.loading<Ticket>())

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            // fetchTickets and loadTicketOffers run one after the other in the same coroutine, so
            // the offers load starts only after the fetch and its handlers have finished.
            if(ticketConfiguratorViewModel.initialLoad) {
                ticketConfiguratorViewModel.fetchTickets(this).handleData(
                    VoucherErrorHandler(this@TicketConfiguratorFragment),
                    OffersListHandler(this@TicketConfiguratorFragment)
                )
            }

            ticketConfiguratorViewModel.loadTicketOffers(this).let { result ->
                result.handleData(
                    OffersUpdateHandler(this@TicketConfiguratorFragment, result),
                    TicketSelectionHandler(this@TicketConfiguratorFragment, result)
                )
            }
        }
    }

    /**
     * Used when a purchase starts so screen readers skip the form behind the progress dialog.
     */
    private fun setScrollViewAccessible(set: Boolean) {
        if(set) binding?.scrollView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        else binding?.scrollView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * The total is zero when no traveler count is above zero; otherwise it is the total incl. VAT
     * minus the selection discount, and that discount is taken off only while the voucher switch
     * is on. For example, total 120 and discount 50 give 70 with the switch on, 120 with it off,
     * and 0 with no travelers whatever the switch says.
     */
    private fun updateTotalSum(priceCalculation: PriceCalculation) {
        binding?.apply {
            // A null count map is treated as empty, which gives a zero total.
            val travelerCounts = ticketConfiguratorViewModel.travelerCounts.value ?: emptyMap()
            val totalSum = if (travelerCounts.filter { it.value > 0 }
                    .isEmpty()) BigDecimal.ZERO
            else priceCalculation.totalPriceInclVat
                .subtract(if (voucherContainer.voucherSwitch.switchWidget.isChecked) priceCalculation.getSelectionDiscount() else BigDecimal.ZERO)
            totalSumContainer.sum.text = PriceFormatter.formatPrice(totalSum, root.context)
            // Screen readers hear the row title followed by the spoken form of the same amount.
            totalSumContainer.root.contentDescription = root.context.getString(
                R.string.content_description_ticket_configurator_total_sum,
                totalSumContainer.title.text,
                PriceFormatter.describePrice(totalSum, root.context)
            )
        }
    }

    /**
     * passengerType is true when at least one traveler count is above zero; only then can the card
     * be tapped and does it show its arrow. An add-on counts as selected when its count is
     * positive, it is shown in the ticket chooser and, for city-zone add-ons, the selected offer
     * has optional city zones. The description reads "no travelers", "empty" or a comma-separated
     * summary.
     */
    private fun updateAddons(
        selectedAddons: Map<TicketAddonViewModel, Int>,
        passengerType: Boolean
    ) {

        binding?.apply {

            addonContainerCard.setClickable(passengerType)

            addonContainer.cardArrow.setVisible(passengerType)
            val selected: MutableMap<TicketAddonViewModel, Int> = mutableMapOf()
            for (addonKey in selectedAddons.keys) {
                // The lookups with !! cannot miss because addonKey is taken from the same map's
                // keys.
                if (selectedAddons[addonKey]!! > 0 && addonKey.showInTicketChooser && (addonKey.type != AddonType.ADDON_TYPE_CITY_ZONE
                            || ticketConfiguratorViewModel.selectedOffer?.optionalCityZones.hasItems())
                ) {
                    selected[addonKey] = selectedAddons[addonKey]!!
                }
            }
            // mutableMapOf keeps insertion order, so the summary lists add-ons in the order of
            // selectedAddons.
            val sumAddons = selected.toList()
            addonContainer.cardDescription.text = when {
                !passengerType ->
                    getString(R.string.ticket_configurator_addons_description_no_travelers)

                sumAddons.isEmpty() ->
                    getString(R.string.ticket_configurator_addons_description_empty)

                else -> {
                    // For add-on A with maxCount 1 and count 1 followed by B with maxCount 3 and
                    // count 2, the text is A's name, then ", ", then the summary item string
                    // filled with "2" and B's name.
                    val summary = buildString {
                        sumAddons.forEachIndexed { index, (addon, amount) ->
                            val name = root.context.getString(addon.type.getNameResId())
                            // With maxCount 1 and a positive count, the amount can only be 1, so
                            // only the name is shown.
                            if (addon.maxCount == 1)
                                append(name)
                            else
                                append(
                                    root.context.getString(
                                        R.string.ticket_configurator_addon_summary_item,
                                        amount.toString(),
                                        name
                                    )
                                )
                            // The separator is left out after the last item, so the text never
                            // ends with a comma.
                            if (index != sumAddons.lastIndex)
                                append(", ")

                        }
                    }
                    summary
                }
            }
            // The header description with the summary is used only when there are travelers and at
            // least one selected add-on; otherwise the button description is used.
            val contentDescription =
                if (passengerType && sumAddons.isNotEmpty()) R.string.content_description_ticket_configurator_addons_header
                else R.string.content_description_ticket_configurator_addon_button
            addonContainerCard.contentDescription = root.context.getString(
                contentDescription,
                addonContainer.cardTitle.text,
                addonContainer.cardDescription.text
            )
        }
    }

    /**
     * Handles two rows, each shown only when travelers are selected and its amount is above zero:
     * the add-on subtotal without city zones, and the add-on group discount. Text and description
     * are written only for a shown row, but visibility is set every time, so a row that drops to
     * zero is hidden.
     */
    private fun updateSubSums(priceCalculation: PriceCalculation) {
        binding?.addonSumContainer?.let {
            val showAddonSum =
                ticketConfiguratorViewModel.hasSelectedTravelers() && priceCalculation.totalAddonPriceInclVatExclCityZone > BigDecimal.ZERO
            if (showAddonSum) {
                it.sum.text = PriceFormatter.formatPrice(
                    priceCalculation.totalAddonPriceInclVatExclCityZone,
                    it.root.context
                )
                it.root.contentDescription = it.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    it.title.text,
                    PriceFormatter.describePrice(
                        priceCalculation.totalAddonPriceInclVatExclCityZone,
                        it.root.context
                    )
                )
            }
            it.root.setVisible(showAddonSum)
        }
        binding?.addonGroupDiscountContainer?.let {
            val showAddonDiscount =
                ticketConfiguratorViewModel.hasSelectedTravelers() && priceCalculation.addonGroupDiscount > BigDecimal.ZERO
            if (showAddonDiscount) {
                // The title is chosen again from the current add-on counts, because the wording
                // from getAddOnMessageRes depends on them.
                it.title.setText(getAddOnMessageRes(
                    ticketConfiguratorViewModel.addonCounts.value
                ))
                // The discount is formatted with the discount flag set to true, as in the other
                // discount rows.
                it.sum.text = PriceFormatter.formatPriceOrDiscount(
                    priceCalculation.addonGroupDiscount,
                    true,
                    it.root.context
                )
                it.root.contentDescription = it.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    it.title.text,
                    PriceFormatter.describePriceOrDiscount(
                        priceCalculation.addonGroupDiscount,
                        true,
                        it.root.context
                    )
                )
            }
            it.root.setVisible(showAddonDiscount)
        }
    }
    /**
     * Central visibility switch, called whenever the product or the available products change.
     * Without a product the offer list shows; with one, the selected-offer card shows instead. For
     * directed tickets the traveler-related cards wait until a direction other than NONE is set;
     * for other tickets they appear as soon as a product is selected. Last, the scroll position
     * saved in onDestroyView is restored.
     */
    private fun updateTicketTypeVisibility(productSelected: Boolean) {
        binding?.apply {
            val direction = ticketConfiguratorViewModel.isDirectedTicket()
            // The zone button follows canEditSelection; onResume applies the same rule again when
            // the screen comes back.
            zoneContainer.zoneButton.setVisible(ticketConfiguratorViewModel.canEditSelection())
            ticketTypeList.setVisible(!productSelected)
            selectedTicketTypeButtonCard.setVisible(productSelected)
            // The direction card and its information box appear only for directed tickets outside
            // the from-journey flow.
            directionContainerCard.setVisible(!ticketConfiguratorViewModel.isFromJourney && direction)
            directionInformationCard.root.setVisible(!ticketConfiguratorViewModel.isFromJourney && direction)
            val showTraveler = if (direction) {
                directionInformationCard.informationBox.informationText.text =
                    root.context.getString(R.string.ticket_configurator_direction_info)
                val directionSet =
                    ticketConfiguratorViewModel.direction != ZoneUtils.DirectionType.NONE
                directionSet
            } else {
                productSelected
            }

            val noTravellerCard = noTravelers
            val travelerCard = travelerContainerCard
            // Rows come from travelerSelector.bindTravelers; when it created none, the
            // no-travelers card takes their place.
            travelerCard.setVisible(showTraveler && travelerContainer.childCount > 0)
            noTravellerCard.setVisible(showTraveler && travelerContainer.childCount == 0)
            addonContainerCard.setVisible(showTraveler && ticketConfiguratorViewModel.hasActiveAddons())
            // Special products hide the ticket count card; the currentProduct observer also forces
            // their count to one.
            numberOfTicketsContainerCard.setVisible(showTraveler && !ticketConfiguratorViewModel.isSpecialProduct())
            // The info button needs a non-empty TICKET_INFO config value, no selected product and
            // a non-empty list of available products.
            ticketInfoButton.root.setVisible((AppContainer.informationProvider.getConfigValue(ConfigKey.TICKET_INFO) ?: "").isNotEmpty() && !productSelected && ticketConfiguratorViewModel.availableProducts.value?.data.hasItems())
            voucherContainerCard.setVisible(showTraveler && ticketConfiguratorViewModel.hasTicketsValue())
            // Unchecking fires the switch listener when the state actually changes, so the view
            // model's voucher flag is cleared together with the UI.
            if (!showTraveler || !ticketConfiguratorViewModel.hasTicketsValue())
                voucherContainer.voucherSwitch.switchWidget.setChecked(false)

            purchaseSummaryContainer.setVisible(showTraveler)
            // scrollMemory is written in onDestroyView, so returning from another destination
            // lands at the previous offset.
            ViewUtils.scrollToOffset(ticketConfiguratorContainer, scrollView, ticketConfiguratorViewModel.scrollMemory)

        }
    }

    /**
     * A NONE direction leaves the current label as it is.
     */
    private fun updateDirectionLabel(direction: ZoneUtils.DirectionType) {
        if (direction != ZoneUtils.DirectionType.NONE) {
            binding?.let { views ->
                views.directionContainer.cardDescription.text = direction.getFromToName(context)
                views.directionContainerCard.contentDescription = views.root.context.getString(R.string.content_description_ticket_configurator_direction_header,views.directionContainer.cardTitle.text,views.directionContainer.cardDescription.text)
            }
        }
    }

    /**
     * Only the group discount row is handled here; its title comes from discountLabel in the
     * priceSource observer.
     */
    private fun updatePriceViews(priceCalculation: PriceCalculation) {

        binding?.groupDiscountContainer?.let {
            val showGroupDiscount =priceCalculation.groupDiscountInclVat > BigDecimal.ZERO
            if (showGroupDiscount) {
                it.sum.text = PriceFormatter.formatPriceOrDiscount(
                    priceCalculation.groupDiscountInclVat,
                    true,
                    it.root.context
                )
                it.root.contentDescription = it.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    it.title.text,
                    PriceFormatter.describePriceOrDiscount(
                        priceCalculation.groupDiscountInclVat,
                        true,
                        it.root.context
                    )
                )
            }
            it.root.setVisible(showGroupDiscount)
        }
    }

    /**
     * Fills the ticket price row with totalTicketPrice and always makes it visible when the row
     * exists.
     */
    private fun updateVoucherSum(priceCalculation: PriceCalculation) {
        binding?.let {
            val ticketPrice = priceCalculation.totalTicketPrice
            val ticketPriceView = it.ticketPriceContainer

            ticketPriceView?.let { view ->
                view.sum.text = PriceFormatter.formatPrice(ticketPrice, view.root.context)
                view.root.contentDescription = view.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    view.title.text,
                    PriceFormatter.describePrice(ticketPrice, view.root.context)
                )
                view.root.setVisible()
            }
        }
    }

    /**
     * Called only from the priceSource observer. The voucher section is updated before
     * updatePurchaseButton, and updatePurchaseButton only sets whether the voucher switch is
     * enabled.
     */
    private fun priceCalcUpdate(priceCalculation: PriceCalculation) {
        updateTotalSum(priceCalculation)
        travelerSelector?.updatePriceCalculation(priceCalculation)
        updateVoucherSection(priceCalculation)
        updateVoucherSum(priceCalculation)
        updatePriceViews(priceCalculation)
        updateSubSums(priceCalculation)
        updatePurchaseButton()
    }


    /**
     * Clickable only when there is more than one offer to switch between; the arrow is shown by
     * the same rule.
     */
    private fun setTicketTypeClickable(clickable: Boolean) {
        binding?.let {
            it.selectedTicketTypeButtonCard.setClickable(clickable)
            it.selectedTicketTypeButton.ticketTypeArrow.setVisible(clickable)
        }

    }

    /**
     * Fills the selected-offer card. The description view is hidden when the text is empty,
     * campaign offers show the campaign icon with a bitmap loaded in a coroutine on
     * AppContainer.defaultScope, and other offers show the default icon tinted with
     * getCampaignFlavorColor.
     */
    private fun updateTicketType2(model: TicketOffer) {
        binding?.apply {
            selectedTicketTypeButton.ticketTypeName.text = model.name
            selectedTicketTypeButton.ticketTypeDescription.text = model.description
            selectedTicketTypeButton.ticketTypeDescription.setVisible(selectedTicketTypeButton.ticketTypeDescription.text.isNotEmpty())
            selectedTicketTypeButton.campaignIconContainer.setVisible(hasCampaign(model))
            selectedTicketTypeButton.defaultTicketTypeIcon.setVisible(!hasCampaign(model))
            if (hasCampaign(model)) {
                AppContainer.defaultScope.launch {
                    loadBitmapCoroutine(model, this@apply)
                }
            } else {
                selectedTicketTypeButton.defaultTicketTypeIcon.setColorFilter(getCampaignFlavorColor(model, root.context))
            }
            root.contentDescription = root.context.getString(
                R.string.content_description_ticket_configurator_ticket_type_header,
                model.name,
                model.description
            )
        }
    }

    /**
     * Builds the available-funds line as title + remaining amount + used amount, where remaining
     * is getTotalAmount minus the selection total: 200 available with 80 used shows 120. The used
     * part is added only while the switch is on and funds are in use with travelers selected. The
     * same state drives the colour spans, the switch description, the voucher sum row and the
     * accessibility announcements.
     */
    private fun updateVoucherSection(priceCalculation: PriceCalculation) {
        binding?.let { bd ->

            val vouchersAvailable = ticketConfiguratorViewModel.getTotalAmount()
            val usedAmount = priceCalculation.getSelectionTotal()

            val amountTitle: String = bd.root.context.getString(
                R.string.ticket_configurator_voucher_available_funds_title
            )

            val amountFormatted = PriceFormatter.formatPrice(vouchersAvailable.subtract(usedAmount), bd.root.context)

            val amountValue: String = bd.root.context.getString(
                R.string.ticket_configurator_voucher_available_funds_amount,
                amountFormatted
            )

            val amountUsedFormatted = PriceFormatter.formatPrice(usedAmount, bd.root.context)

            val usedAmountValue: String = bd.root.context.getString(
                R.string.ticket_configurator_voucher_used_funds,
                amountUsedFormatted
            )

            // True only when some voucher funds are used and at least one traveler is selected; it
            // controls the highlight and whether the used part is shown.
            val hasShownRemainingVoucher = usedAmount > BigDecimal.ZERO && ticketConfiguratorViewModel.hasSelectedTravelers()

            val fullText = amountTitle + amountValue + (if (bd.voucherContainer.voucherSwitch.switchWidget.isChecked && hasShownRemainingVoucher) usedAmountValue else "")

            val textspan = SpannableString(fullText)
            // The background and text colour spans cover exactly the remaining-amount part, from
            // the end of the title to the end of the amount text.
            if(hasShownRemainingVoucher) {
                textspan.setSpan(
                    BackgroundColorSpan(
                        ContextCompat.getColor(bd.root.context, R.color.voucherRemainderBackground)
                    ),
                    amountTitle.length,
                    amountTitle.length + amountValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textspan.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(bd.root.context, R.color.voucherRemainderText)), amountTitle.length,
                    amountTitle.length + amountValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The strikethrough is applied only when the used part was added to fullText, so its
            // offsets stay within the string.
            if(bd.voucherContainer.voucherSwitch.switchWidget.isChecked && hasShownRemainingVoucher) {
                textspan.setSpan(
                    StrikethroughSpan(),
                    amountTitle.length + amountValue.length + 1,
                    amountTitle.length + amountValue.length + usedAmountValue.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            bd.voucherContainer.apply {
                voucherFunds.text = textspan
                // The checked description also includes the used amount; the unchecked one lists
                // only title and remaining funds.
                voucherSwitch.switchWidget.contentDescription = if (bd.voucherContainer.voucherSwitch.switchWidget.isChecked) {
                    bd.root.context.getString(
                        R.string.content_description_ticket_configurator_vouchers_switch_checked,
                        voucherTitle.text,
                        amountTitle,
                        amountValue,
                        usedAmountValue
                    )
                } else {
                    bd.root.context.getString(
                        R.string.content_description_ticket_configurator_vouchers_switch_unchecked,
                        voucherTitle.text,
                        amountTitle,
                        amountValue
                    )
                }
            }

            bd.voucherSumContainer.apply {
                // Uses the same visibility rule as onVoucherSwitchChanged, so the row matches the
                // switch whichever path runs last.
                root.setVisible(bd.voucherContainer.voucherSwitch.switchWidget.isChecked && ticketConfiguratorViewModel.hasSelectedTravelers())
                sum.text = PriceFormatter.formatPriceOrDiscount(usedAmount, true, bd.root.context)
                root.contentDescription = bd.root.context.getString(
                    R.string.content_description_ticket_configurator_sub_sum,
                    title.text,
                    PriceFormatter.describePriceOrDiscount(usedAmount, true, bd.root.context)
                )
            }
            // Announcements are made only while touch exploration is on, and only when the switch
            // state differs from voucherChecked. For example, previously false and now checked
            // gives the "toggled on" message with the used amount.
            if (bd.root.context.isTouchExplorationActive()) {
                if (!voucherChecked && bd.voucherContainer.voucherSwitch.switchWidget.isChecked) {
                    bd.voucherContainer.voucherSwitch.switchWidget.announceForAccessibility(
                        bd.root.context.getString(
                            R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_on,
                            usedAmountValue
                        )
                    )
                } else if (voucherChecked && !bd.voucherContainer.voucherSwitch.switchWidget.isChecked) {
                    bd.voucherContainer.voucherSwitch.switchWidget.announceForAccessibility(
                        bd.root.context.getString(
                            R.string.content_description_ticket_configurator_vouchers_switch_feedback_toggle_off
                        )
                    )
                }
            }

            // A checked switch with nothing used is stored as false, so the "on" announcement can
            // repeat once funds start being used.
            voucherChecked = bd.voucherContainer.voucherSwitch.switchWidget.isChecked && hasShownRemainingVoucher
        }
    }

    /**
     * The voucher switch can be used only when the configuration is purchasable and at least one
     * traveler is selected.
     */
    private fun updatePurchaseButton() {
        binding?.voucherContainer?.voucherSwitch?.switchWidget?.isEnabled = ticketConfiguratorViewModel.isPurchasable() && ticketConfiguratorViewModel.hasSelectedTravelers()
    }

    /**
     * Refreshes the offer types and then picks the selection. Exactly one offer is always
     * selected; otherwise the previously chosen offer id is kept if it is still offered; otherwise
     * the selection is cleared, which shows the offer list. For example, three offers where the
     * old id is gone leave nothing selected. Nothing happens when there is no view.
     */
    internal fun handleTicketOffers(result: Ticket) {
        binding?.let {
            ticketConfiguratorViewModel.updateTicketTypes(result)
            setTicketTypeClickable(ticketConfiguratorViewModel.getAvailableProducts().size > 1)
            val selectedOffer = ticketConfiguratorViewModel.getAvailableProducts().firstOrNull {
                it.offerId == ticketConfiguratorViewModel.selectedTicketType }
            if (ticketConfiguratorViewModel.getAvailableProducts().size == 1) {
                ticketConfiguratorViewModel.setSelectedProduct(ticketConfiguratorViewModel.getAvailableProducts().first())
            } else if (selectedOffer != null) {
                ticketConfiguratorViewModel.setSelectedProduct(selectedOffer)
            } else {
                ticketConfiguratorViewModel.setSelectedProduct(null)
            }
        }
    }

    /**
     * Registers every observer on the view lifecycle and the fragment result listeners, then
     * starts loading as its last step, so the first results already have observers. It is reached
     * from onCreateView only when there is no URI argument.
     */
    internal fun observeViewModel() {

        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // a direction chosen in a bottom sheet reaches onDirectionChosen.
        activity?.supportFragmentManager?.setFragmentResultListener(
            DIRECTION_CHOSEN_RESULT_KEY,
            this
        ) { key, bundle ->
            onDirectionChosen(key, bundle)
        }
        // requireArguments throws when the fragment has no arguments.
        dataViewModel.selectedIndex =
            TicketConfiguratorFragmentArgs.fromBundle(requireArguments()).parent

        // The pair is (destination id, reset stack). With a destination, the screen scrolls to the
        // top and, if the stack must be reset, navigates from the parent to the ticket screen.
        // Without one, a reset pops back to the parent destination and keeps it.
        paymentViewModel.purchaseSuccessfulObservable.observe(viewLifecycleOwner) { result ->
            val destinationId = result.first
            val resetStack = result.second
            if(destinationId != null) {
                binding?.scrollView?.scrollTo(0,0)
                if(resetStack) {
                    val args = TicketConfiguratorFragmentArgs.fromBundle(requireArguments())
                    val parent = args.parent
                    val direction = GlobalNavDirections.actionToTicket(destinationId).apply {
                        // compareTo is used because BigDecimal.equals also compares scale: 1.00
                        // and 1 are not equal, yet compareTo returns 0 for them. Only amounts
                        // above one count as multi-ticket.
                        setMultiTicket(voucherAmount.compareTo(BigDecimal.ONE) > 0)
                        //Should show navbar.
                        setShowNavbar(args.showTicketWithNavbar)
                        //Should show activation onboarding
                        setShowActivationDialog(true)
                    }
                    navigateWhenAvailable(parent, direction)
                }

            } else if(resetStack) {
                popBackStackToSafely(navArgs.parent, false)
            }
        }

        // SHOW_DESCRIPTION_TRAVELLER_TYPES is a comma-separated list of traveler type ids. Types
        // with a positive count whose id appears in it become (description, TravelerType) rows,
        // and the list is hidden when there are none.
        ticketConfiguratorViewModel.travelerCounts.observe(viewLifecycleOwner) { result: LinkedHashMap<TicketType, Int> ->
            val showDescriptionTravellerTypes = (AppContainer.informationProvider.getConfigValue(ConfigKey.SHOW_DESCRIPTION_TRAVELLER_TYPES) ?: "").split(",")
            val filteredResult = result.filter {
                it.value > 0 && showDescriptionTravellerTypes.contains(it.key.id)
            }
            val mappedList = filteredResult.map { Pair(it.key.description, TravelerType.fromValue(it.key.name)) }
            binding?.travellerInfoList?.let {
                val adapter = it.adapter as TravellerInfoAdapter
                adapter.submitList(mappedList)
                it.setVisible(mappedList.isNotEmpty())

            }
        }

        // Recomputes when the ticket count or the traveler presence changes; a null count becomes
        // one. The shown total is tickets per purchase times the count, so 2 per purchase and a
        // count of 3 show 6, while setNumberOfTickets gets the raw count. currentProduct is read,
        // not observed, so changing the product alone does not run this.
        combine2(
            ticketConfiguratorViewModel.ticketCount.map { it ?: BigDecimal.ONE },
            ticketConfiguratorViewModel.travelerCounts.map { counts -> counts.values.any { count -> count > 0 } }
        ) { ticketCount, hasTravelers -> Pair(ticketCount, hasTravelers) }.observe(viewLifecycleOwner) {
            val ticketCount = BigDecimal(ticketConfiguratorViewModel.currentProduct.value?.ticketsPerPurchase ?: 1)
            val totalTicketCount = ticketCount.multiply(it.first ?: BigDecimal.ONE)
            updateNumberOfTickets(totalTicketCount, it.second == true)
            setNumberOfTickets(it.first ?: BigDecimal.ONE)
        }

        // The add-on counts are copied into a plain map, with null treated as empty, before
        // updateAddons gets them together with the traveler flag.
        combine2(
            ticketConfiguratorViewModel.addonCounts.map { it?.map { count -> Pair(count.key, count.value) }?.toMap() },
            ticketConfiguratorViewModel.travelerCounts.map { counts -> counts.values.any { count -> count > 0 } }
        ) { addons, hasTravelers -> Pair(addons, hasTravelers) }.observe(viewLifecycleOwner) {
            updateAddons((it.first ?: emptyMap()).toMap(), it.second == true)
        }
        // Each proposal result drives the progress indicator, then goes to the error handler or
        // the proposal handler.
        ticketConfiguratorViewModel.offerGroupEvents.observe(viewLifecycleOwner) { result: DataResult<TicketProposals> ->
            progressController?.handleResult(result)
            result.handleData(ErrorStatusHandler(result, this), ProposalViewModelHandler(this, result))
        }

        // Only a successful receipt with area id, price model id and price id set becomes prepare
        // data. If offers are already loaded, it is applied to them at once and the selection is
        // redone through handleTicketOffers; otherwise it is only stored.
        ticketDetailsViewModel.receiptResult.observe(viewLifecycleOwner) { result ->
            progressController?.handleResult(result)
            if (result.isSuccess()) {
                val data = result.data
                if (data != null && result.data?.areaId != null && data.priceModelId != null && data.priceId != null) {
                    ticketConfiguratorViewModel.setPrepareData(TicketPrepareData(data.priceModelId!!, data.priceId!!, result.data?.areaId!!))
                    getTicketOffers()?.let { offers ->
                        ticketConfiguratorViewModel.applyPrepareData(offers)
                        handleTicketOffers(offers)
                    }
                }
            }
        }

        // With data, all price views are refreshed, the group discount title is set and the
        // purchase button follows the current purchase status, or enabled when there is none.
        // Errors go to the progress controller with a retry action; while loading, the spinner
        // shows and every sum text is hidden so old amounts do not stay on screen.
        ticketConfiguratorViewModel.priceSource.observe(viewLifecycleOwner) { result ->
            result.data?.let { calculation ->
                priceCalcUpdate(calculation)
                binding?.groupDiscountContainer?.title?.let { it.text = calculation.discountLabel}
                val prchState = paymentViewModel.purchaseStatus.value?.toPurchaseState() ?: PurchaseState.PURCHASE_ENABLED
                updatePurchaseButtonState(prchState)
                // The switch follows the calculation: any selection discount above zero checks it.
                // A real change also fires the listener and so the view model's voucher flag.
                binding?.voucherContainer?.voucherSwitch?.switchWidget?.setChecked(calculation.getSelectionDiscount() > BigDecimal.ZERO)

            }

            if (result.isError()) {
                    progressController?.handleResult(
                        result, userInteractionHandler = RetryItem(ClearAndResetAction(this))
                    )
            }
            binding?.loadingPricesProgressBar?.let {
                it.setVisible(result.isLoading())
            }
            val amSU =binding?.addonSumContainer
            amSU?.sum?.setVisible(!result.isLoading())

            val grpSu =binding?.groupDiscountContainer
            grpSu?.sum?.setVisible(!result.isLoading())

            binding?.ticketPriceContainer?.sum?.setVisible(!result.isLoading())
            binding?.voucherSumContainer?.sum?.setVisible(!result.isLoading())
            binding?.totalSumContainer?.sum?.setVisible(!result.isLoading())

        }

        // Each validation error becomes a confirm dialog through showDataError.
        ticketConfiguratorViewModel.validationErrors.observe(viewLifecycleOwner) { error: ConfigurationError ->
            showDataError(error)
        }

        // The parameter is the selected TicketOffer, or null when the selection is cleared. With
        // an offer, the product is applied to the loaded offers, traveler rows are rebuilt from
        // the current counts, and the offer card and direction are updated. Visibility,
        // accessibility focus and zone info are refreshed in both cases.
        ticketConfiguratorViewModel.currentProduct.observe(viewLifecycleOwner) { offerId: TicketOffer? ->
            if (offerId != null) {

                getTicketOffers()?.let{
                    ticketConfiguratorViewModel.selectProduct(it, offerId)
                }
                travelerSelector?.bindTravelers(
                    ticketConfiguratorViewModel.travelerCounts.value ?: emptyMap()
                )
                updateTicketType2(offerId)
                // A direction is taken from the offer's price id only while none is set, so a
                // choice made in the direction sheet survives picking the offer again.
                if (ticketConfiguratorViewModel.direction == ZoneUtils.DirectionType.NONE) {
                    val zoneType = ZoneUtils.getZoneDirection(
                        ticketConfiguratorViewModel.selectedOffer?.priceId
                    )
                    ticketConfiguratorViewModel.direction = zoneType
                }
                updateDirectionLabel(ticketConfiguratorViewModel.direction)

                updateTicketType(offerId)
                // For special products the ticket count is reset to one, matching the hidden count
                // card.
                if(!!ticketConfiguratorViewModel.isSpecialProduct())
                    ticketConfiguratorViewModel.setTicketCount(BigDecimal.ONE)
                // When ServiceFactory.noValue is non-null it is passed to setIssuedTicketId.
                ServiceFactory.noValue?.let {
                    ticketConfiguratorViewModel.setIssuedTicketId(it)
                }
            }
            updateTicketTypeVisibility(offerId != null)
            binding?.let {
                // With a screen reader active, focus moves to the newly selected offer card.
                if(it.root.context.isTouchExplorationActive() && offerId != null)
                    it.selectedTicketTypeButtonCard.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
            updateZoneInfo(getTicketOffers())
        }

        // A success refreshes the voucher switch state, and a logged-out result is accepted
        // silently; any other result shows the registration-failed toast.
        numberRegistrationViewModel.getValidationResult().observe(viewLifecycleOwner) { result: DataResult<ConfirmedUserData> ->
            if (result.isSuccess() || result.isUserLoggedOut()) {
                if (result.isSuccess()) {
                    updatePurchaseButton()
                }
            } else {
                binding?.let {
                    Toast.makeText(
                        it.root.context,
                        R.string.reg_failed_toast,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }

        // After the voucher code dialog reports its result, the upgrade flag is set, which
        // buildPriceName receives, and the ticket data is loaded again.
        listenForDialogResult("VOUCHER_CODE_ISSUE", this) {
            ticketConfiguratorViewModel.isUpgradeFlow = true
            collectTicketData()
        }

        paymentViewModel.screenResultLiveData.observe(viewLifecycleOwner) {
            showFragmentMessage(it.first,it.second)
        }

        // Feeds the offer list adapter and the zone card. Visibility is decided only once the
        // result is no longer loading, so cards do not flicker while a load is running.
        ticketConfiguratorViewModel.availableProducts.observe(viewLifecycleOwner) { result: DataResult<List<TicketOffer>> ->
            progressController?.handleResult(result)
            updateZoneInfo(getTicketOffers())
            (binding?.ticketTypeList?.adapter as? TicketTypeCardAdapter)?.submitList(result.data)
            if (!result.isLoading()) {
                updateTicketTypeVisibility(ticketConfiguratorViewModel.currentProduct.value != null)
            }
        }

        // The back callback, and so onBackPressed, is active only while the product switcher
        // should be offered.
        ticketConfiguratorViewModel.showProductSwitcher.observe(viewLifecycleOwner) { showSwitcher: Boolean ->
            backPressedCallback.isEnabled = showSwitcher
        }
        collectTicketData()
    }

    /**
     * Without travelers the card cannot be tapped and shows the no-travelers text. Otherwise the
     * plural string is chosen by the count: toInt drops any fraction, so 6 picks the plural form
     * for 6 in both the card and the summary label.
     */
    private fun updateNumberOfTickets(
        numberOfTickets: BigDecimal,
        passengerType: Boolean
    ) {

        binding?.apply {
            numberOfTicketsContainerCard.isClickable = passengerType
            numberOfTicketsContainer.cardArrow.setVisible(passengerType)
            numberOfTicketsContainer.cardDescription.text = when {
                !passengerType ->
                    getString(R.string.ticket_configurator_addons_description_no_travelers)

                else -> {

                    root.resources.getQuantityString(
                        R.plurals.ticket_configurator_select_number_of_tickets_item,
                        numberOfTickets.toInt(),
                        numberOfTickets.toInt()
                    )
                }
            }

            numberOfTicketsContainerCard.contentDescription = root.context.getString(
                R.string.content_description_ticket_configurator_number_of_tickets,
                numberOfTicketsContainer.cardTitle.text,
                numberOfTicketsContainer.cardDescription.text
            )
            numberOfTicketsLabel.text = root.resources.getQuantityString(
                R.plurals.ticket_configurator_sum_number_of_tickets_label,
                numberOfTickets.toInt(),
                numberOfTickets.toInt()
            )
        }
    }

    internal fun getTicketOffers(): Ticket? {
        return ticketConfiguratorViewModel.allTicketOffers
    }

    /**
     * Cancels progress first, and returns early when there is no context or the fragment is not
     * added. Each known error opens a confirm dialog. Only MISSING_ZONE uses the caller's title
     * and details, with an empty title treated as none and empty details replaced by the
     * offer-not-available text, and only it passes CANNOT_LOAD_DATA_RESULT_KEY, so confirming it
     * leaves this screen. Any other value is ignored.
     */
    internal fun showDataError(
        insufficientDataError: ConfigurationError,
        errorTitle: String? = null,
        errorDetails: String? = null
    ) {
        progressController?.cancel()
        val context = context ?: return
        if (!isAdded) return
        when (insufficientDataError) {
            ConfigurationError.MISSING_ZONE ->
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        errorTitle.takeIf { !it.isNullOrEmpty() },
                        if (errorDetails.isNullOrEmpty()) context.getString(R.string.ticket_history_fail_offer_not_available)
                        else errorDetails,
                        context.getString(android.R.string.ok),
                        0,
                        CANNOT_LOAD_DATA_RESULT_KEY,
                        null,
                        0
                    )
                )
            ConfigurationError.MISSING_TRAVELLER ->
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        null,
                        context.getString(R.string.ticket_history_fail_travelers),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            ConfigurationError.MISSING_TICKET_TYPE ->
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        context.getString(R.string.ticket_history_fail_header_tickettype),
                        context.getString(R.string.ticket_history_fail_type),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )

            ConfigurationError.MISSING_CAMPAIGN_DATA ->
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        null,
                        context.getString(R.string.ticket_history_fail_offer_not_available),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )
            ConfigurationError.MISSING_DIRECTION ->
                navigateSafely(
                    GlobalNavDirections.actionToConfirmDialog(
                        null,
                        context.getString(R.string.ticket_history_fail_direction),
                        context.getString(android.R.string.ok),
                        0,
                        null,
                        null,
                        0
                    )
                )

            else -> Unit
        }
    }

    /**
     * Runs before binding is assigned, so it works only on viewBinding; the listeners it installs
     * reach the fragment through binding later. The recreated flag is passed on to
     * setupPurchaseButton.
     */
    private fun initViews(viewBinding: FragmentTicketConfiguratorBinding, recreated: Boolean) {
        // The click goes to the zone picker, with optional city zones included when any are
        // chosen.
        viewBinding.zoneContainer.zoneButton.setOnClickListener { onZoneButtonClick(this) }
        // Progress
        progressController = NetworkProgressController(
            progressIndicator = viewBinding.progressIndicator,
            loadingText = viewBinding.root.context.getString(R.string.ticket_configurator_loading_offers),
            interactionHandler = RetryItem { collectTicketData() }
        )
        viewBinding.ticketTypeList.apply {
            layoutManager = LinearLayoutManager(viewBinding.root.context)
            // Tapping an offer sets it as the selected product, which reaches the currentProduct
            // observer.
            adapter = TicketTypeCardAdapter {
                ticketConfiguratorViewModel.setSelectedProduct(it)
            }
        }
        viewBinding.selectedTicketTypeButtonCard.setOnClickListener {
            onTicketTypeClick(
                this
            )
        }

        // The direction card title is fixed to the direction_oresund string; updateDirectionLabel
        // fills in only its description.
        viewBinding.directionContainer.cardTitle.text = getString(R.string.direction_oresund)
        viewBinding.directionContainerCard.setOnClickListener { onDirectionClick(this) }
        // Travelers
        travelerSelector =
            TravelerListView(viewBinding.root.context, viewBinding.travelerContainer) { travelerPrice ->
                ticketConfiguratorViewModel.setTravelerCount(travelerPrice.viewModel as TicketType, travelerPrice.position)
            }


        // The animator is off because the list is resubmitted on every traveler count change, so
        // rows are swapped without animation.
        viewBinding.travellerInfoList.apply {
            layoutManager = LinearLayoutManager(viewBinding.root.context)
            adapter = TravellerInfoAdapter()
            itemAnimator = null
        }
        // Addons
        viewBinding.addonContainer.cardTitle.text =
            getString(R.string.ticket_configurator_addons_title)
        viewBinding.addonContainerCard.setOnClickListener { onAddonsClick(this) }
        viewBinding.numberOfTicketsContainer.cardTitle.text = getText(R.string.ticket_configurator_number_of_tickets)
        viewBinding.numberOfTicketsContainerCard.setOnClickListener{ onNumberOfTicketsClick(this) }

        viewBinding.ticketInfoButton.button.apply {
            text = viewBinding.root.context.getString(R.string.ticket_configurator_info_button)
            setOnClickListener { onInfoClick(this@TicketConfiguratorFragment) }
        }
        // Switch
        viewBinding.voucherContainer.voucherSwitch.switchWidget.setOnCheckedChangeListener {
                button, isChecked ->
            onVoucherSwitchChanged(this, viewBinding, button, isChecked)
        }

        viewBinding.ticketPriceContainer.title.text = viewBinding.root.context.getString(R.string.ticket_configurator_sum_tickets)
        viewBinding.addonSumContainer.title.text = viewBinding.root.context.getString(R.string.ticket_configurator_addons_title)
        // Set from the add-on counts at creation; updateSubSums sets it again whenever the
        // discount row is shown.
        viewBinding.addonGroupDiscountContainer.title.setText(getAddOnMessageRes(
            ticketConfiguratorViewModel.addonCounts.value
        ))
        viewBinding.voucherSumContainer.title.text = viewBinding.root.context.getString(R.string.ticket_chooser_voucher_amount_sum_header)

        setupPurchaseButton(
            viewBinding.progressIndicator,
            viewBinding.buyButtonContainer.buyButton,
            viewBinding.buyButtonContainer.buyText,
            viewBinding.buyButtonContainer.buyInfo,
            viewBinding.buyButtonContainer.progressBar,
            recreated
        )

        setupAccessibility(viewBinding)
        setupToolbarNavigation(viewBinding.toolbar, true)
    }

    /**
     * The zone card is read as one accessible unit whose information comes from
     * ZoneInfoAccessibilityDelegate.
     */
    private fun setupAccessibility(viewBinding: FragmentTicketConfiguratorBinding) {
        viewBinding.zoneContainer.root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        viewBinding.zoneContainer.root.setAccessibilityInfoHandler(ZoneInfoAccessibilityDelegate(viewBinding))
    }

    override fun isBottomBarShown(): Boolean {
        return reConstructed
    }

    override fun isBackPressEnabled(): Boolean {
        return hasBackNavigation
    }

    /**
     * When vouchers are selected, a hover event is sent to the voucher switch; otherwise focus
     * goes to the toolbar title, if one is found.
     */
    override fun handleAccessibilityFocus(view: View?) {
        if(ticketConfiguratorViewModel.getVoucherSelected().value == true) {
            binding?.voucherContainer?.voucherSwitch?.switchWidget?.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
            )
        } else {
            ViewUtils.requestAccessibilityFocus(binding?.toolbar?.let { toolbar ->
                ViewUtils.findTitleView(toolbar)
            })
        }
    }

    /**
     * With a product selected and more than one offer, back clears the selection to show the offer
     * list again and consumes the press; in every other case the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if(ticketConfiguratorViewModel.hasSelectedProduct() && ticketConfiguratorViewModel.getAvailableProducts().size > 1) {
            ticketConfiguratorViewModel.setSelectedProduct(null)
        } else
            return super.onBackPressed()
        return true
    }

    /**
     * Stops the search view model before leaving. Optional city zones are included only when a
     * city-zone add-on has a positive count and the selected offer has optional city zones; a null
     * count map counts as none.
     */
    private fun onZoneButtonClick(fragment: TicketConfiguratorFragment) {
        fragment.searchViewModel.shutdown()
        val currentDestinationId = fragment.navigationDestinationId
        val direction = TicketConfiguratorFragmentDirections.toZonePickerFragment()

        val showCityZones = fragment.ticketConfiguratorViewModel.addonCounts.value?.filter {
            it.value > 0 && it.key.type == AddonType.ADDON_TYPE_CITY_ZONE && fragment.ticketConfiguratorViewModel.selectedOffer?.optionalCityZones.hasItems()
        }?.isNotEmpty() ?: false
        val directionWithCityZones = direction.setIncludeOptionalCityZones(showCityZones)
        fragment.navigateToDestination(currentDestinationId, directionWithCityZones)
    }

    /**
     * Does nothing until offers are loaded, because the bottom sheet picks from them.
     */
    private fun onTicketTypeClick(fragment: TicketConfiguratorFragment) {
        if (fragment.getTicketOffers() != null) {
            val currentDestinationId = fragment.navigationDestinationId
            val direction = TicketConfiguratorFragmentDirections.toTicketTypeBottomSheet()
            fragment.navigateToDestination(currentDestinationId, direction)
        }
    }

    private fun onDirectionClick(fragment: TicketConfiguratorFragment) {
        fragment.showBottomSheet(TicketDirectionFragment())
    }

    private fun onAddonsClick(fragment: TicketConfiguratorFragment) {
        val direction = TicketConfiguratorFragmentDirections.toAddonFragment()
        fragment.navigateToDestination(R.id.ticketConfiguratorFragment, direction)
    }

    private fun onNumberOfTicketsClick(fragment: TicketConfiguratorFragment) {
        val currentDestinationId = fragment.navigationDestinationId
        val direction = TicketConfiguratorFragmentDirections.toTicketAmountBottomSheet()
        fragment.navigateToDestination(currentDestinationId, direction)
    }

    private fun onInfoClick(fragment: TicketConfiguratorFragment) {
        val direction = TicketConfiguratorFragmentDirections.toHtmlInfoFragment(HtmlInfoFragment.InfoType.TICKET)
        fragment.navigateToDestination(R.id.ticketConfiguratorFragment, direction)
    }

    /**
     * Stores the flag in the view model and shows the voucher sum row only while the switch is on
     * with travelers selected.
     */
    private fun onVoucherSwitchChanged(fragment: TicketConfiguratorFragment, viewBinding: FragmentTicketConfiguratorBinding, button: CompoundButton, isChecked: Boolean) {
        fragment.ticketConfiguratorViewModel.setVoucherEnabled(isChecked)
        viewBinding.voucherSumContainer.root.setVisible(isChecked && fragment.ticketConfiguratorViewModel.hasSelectedTravelers())
    }

    /**
     * Arguments are applied only on first creation; after recreation the graph-scoped view model
     * already holds the state, and applying them again would overwrite it. The order is campaign
     * type, optional jump to the zone picker, history snapshot, prepare data and then journey
     * data.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(savedInstanceState == null){
            // Only a non-empty campaign id sets the zone ticket type.
            navArgs.campaignId.takeIf { it?.isNotEmpty() == true }?.let {
                ticketConfiguratorViewModel.setZoneTicketType(it)
            }
            if(navArgs.navigateToZonePicker) {
                // setPopTicketConfigurator(true) is passed to the zone picker, which is opened
                // before this screen has a view; the city-zone rule is the same as in
                // onZoneButtonClick.
                val direction = TicketConfiguratorFragmentDirections.toZonePickerFragment().setPopTicketConfigurator(true)
                val showCityZones = ticketConfiguratorViewModel.addonCounts.value?.filter {
                    it.value > 0 && it.key.type == AddonType.ADDON_TYPE_CITY_ZONE && ticketConfiguratorViewModel.selectedOffer?.optionalCityZones.hasItems()
                }?.isNotEmpty() ?: false
                val directionWithCityZones = direction.setIncludeOptionalCityZones(showCityZones)
                navigateToDestination(R.id.ticketConfiguratorFragment, directionWithCityZones)
            }

            navArgs.historyData?.let {
                ticketConfiguratorViewModel.restoreSnapshot(it)
            }
            navArgs.prepareData?.let {
                ticketConfiguratorViewModel.setPrepareData(it)
            }
            navArgs.journeyData?.let {
                ticketConfiguratorViewModel.updateJourney(it)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val viewBinding = FragmentTicketConfiguratorBinding.inflate(inflater, container, false)
        // A non-null savedInstanceState tells initViews and the purchase button that the view is
        // being recreated.
        initViews(viewBinding, savedInstanceState != null)
        binding = viewBinding

        // Listen for the result
        activity?.supportFragmentManager?.setFragmentResultListener(
            CANNOT_LOAD_DATA_RESULT_KEY,
            this
        ) { key, bundle ->
            onCannotLoadDataResult(key, bundle)
        }

        // With a URI, only the config load is observed here and its data goes to
        // ProposalSelectedHandler; without one, observeViewModel sets up the normal flow.
        navArgs.uri?.let {
            dataViewModel.loadTicketConfig(Uri.parse(it)).observe(viewLifecycleOwner) { result ->
                progressController?.handleResult(result)

                result.handleData(dataCallback = ProposalSelectedHandler(this))
            }
        } ?: run {
            observeViewModel()
        }

        return binding?.root
    }

    /**
     * The scroll position is saved and the destination's job cancelled before the view references
     * are cleared, so a new view can restore the position.
     */
    override fun onDestroyView() {
        ticketConfiguratorViewModel.scrollMemory = binding?.scrollView?.scrollY.intOrZero()
        ticketConfiguratorViewModel.cancelJob(navigationDestinationId)
        travelerSelector = null
        binding = null
        progressController = null
        super.onDestroyView()
    }

    /**
     * On return the zone button visibility is checked again, and with a selected product the
     * voucher switch's enabled state is refreshed.
     */
    override fun onResume() {
        super.onResume()
        binding?.zoneContainer?.zoneButton?.setVisible(ticketConfiguratorViewModel.canEditSelection())
        if(ticketConfiguratorViewModel.hasSelectedProduct()) {
            updatePurchaseButton()
        }
    }

    override fun onStart() {
        super.onStart()

        showFragmentMessage(R.string.screen_ticket_purchase )
    }

    override fun createPurchaseLifecycleViewModel(): PurchaseViewModel = paymentViewModel

    /**
     * Shows the failure's first title and details through runWhenDestinationOrPopFragment with
     * this screen's destination id.
     */
    override fun handlePurchaseFailure(error: ErrorViewModel) {
        runWhenDestinationOrPopFragment(navigationDestinationId) {
            showDetailedMessage(error.firstMessageDetails, error.firstMessageTitle)
        }
    }

    override val navigationDestinationId: Int
        get() = R.id.ticketConfiguratorFragment

    /**
     * A null error shows nothing.
     */
    override fun showError(errorViewModel: ErrorViewModel?) {
        if(errorViewModel != null) {
            val activity = requireActivity()
            val data = ProgressDialogData(errorViewModel)
            ProgressDialogFragment.show(activity, "cardNamingSave", data)
        }
    }

    /**
     * Returns the view model's current paymentRequest, which may be null.
     */
    override fun createPurchaseInfo(): TicketSelection? {
        return ticketConfiguratorViewModel.paymentRequest
    }

    /**
     * Sends a generic execution error through the normal failure path; without a context nothing
     * happens.
     */
    override fun clearPurchaseState(){
        context?.let {
            handlePurchaseFailure(ErrorViewModel.createExecutionError(it))
        }
    }

    override fun shouldShowPaymentSummary(): Boolean = false

    /**
     * Does nothing while there is no purchase status yet. Otherwise the form is hidden from screen
     * readers and the purchase progress dialog opens while this destination is current.
     */
    override fun onPurchaseStarted() {
        if(paymentViewModel.purchaseStatus.value == null) {
            return
        }
        context?.let { context ->
            setScrollViewAccessible(false)
            runOnFragmentDestination(navigationDestinationId) {
                showPurchaseProgressDialog(
                    purchaseType = PurchaseType.TICKET,
                    details = context.getString(R.string.ticket_configurator_purchasing_ticket_dialog_title)
                )
            }
        }
    }

    override fun onPurchaseFinished() {
        showOngoingPurchaseDialog(R.string.verified_purchase_timeout_description, TicketPurchaseViewModel::class.java.name)
    }

    override fun shouldTrackScreen(): Boolean = false

    /**
     * Builds the payment request from the loaded offers; before offers are loaded, a tap does
     * nothing.
     */
    override fun onBuyButtonClick() {
        getTicketOffers()?.let {
            ticketConfiguratorViewModel.buildPaymentRequest(it)
        }
    }

    /**
     * The same graph-scoped view model also serves as the voucher purchase behavior.
     */
    override fun createVoucherPurchaseBehavior(): TicketConfiguratorViewModel {
        return ticketConfiguratorViewModel
    }
}
