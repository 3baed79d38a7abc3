/*
 * A ticket-configuration step where the user chooses add-ons, with running sums and any group
 * discount shown below the list. On a fresh start it copies the traveler counts, the ticket count,
 * the product and the existing add-on counts from the shared ticket view model into an add-on view
 * model scoped to this screen's own graph. Count changes from the add-on adapter go to that add-on
 * view model. Its addons and result LiveData then redraw the list, the info button, the per-add-on
 * sums, the total and the discount row. The done button is the only place that writes the add-ons
 * back to the ticket view model, and it then pops back.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.bigDecimalOrZero
import se.tormevik.utilities.hasItems
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.databinding.PurchaseSummarySubSumBinding
import se.tormevik.washington.databinding.TicketConfigurationAddonBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.AddonCountAndPriceSum
import se.tormevik.washington.ticket.AddonsAdapter
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.HtmlInfoFragment
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel

@StabilityInferred(parameters = 0)
class TicketConfiguratorAddonFragment : WashingtonBaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so every use goes through a safe call and
     * does nothing once the view is gone.
     */
    private var binding: TicketConfigurationAddonBinding? = null
    private var addonAdapter: TicketConfiguratorAddonAdapter? = null
    /**
     * Scoped to the ticket configurator graph, so it outlives this screen and carries the
     * selection in and out.
     */
    private val ticketViewModel: TicketConfiguratorViewModel by navGraphViewModels(
        R.id.ticketConfiguratorFragment
    )
    /**
     * Scoped to this screen's graph, so edits made here are kept apart from the ticket view model
     * until done is pressed.
     */
    private val addonViewModel: TicketConfiguratorAddonViewModel by navGraphViewModels(
        R.id.ticketConfiguratorAddonFragment
    )

    private var ticketAdapter: AddonsAdapter? = null

    override fun handleAccessibilityFocus(toolbarTitle: View?) {
        ViewUtils.requestAccessibilityFocus(ViewUtils.findTitleView(binding?.toolbar))
    }

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated. Copying again would replace
        // counts the user has already changed in the scoped view model.
        if (savedInstanceState == null) {
            with(addonViewModel) {
                addedTravelers = ticketViewModel.travelerCounts.value
                numberOfTickets = ticketViewModel.ticketCount.value
                ticketType = ticketViewModel.currentProduct.value
                // The flag passed to setAddons is true only when the selected offer has a
                // non-empty list of optional city zones.
                setAddons(
                    ticketViewModel.addonCounts.value.orEmpty().toMutableMap(),
                    ticketViewModel.selectedOffer?.optionalCityZones.hasItems()
                )
            }
        }
    }

    private fun observeViewModel() {
        addonViewModel.addons.observe(viewLifecycleOwner, Observer { addons ->
            addonAdapter?.updateAddons(
                addons.orEmpty().toList(),
                ticketViewModel.selectedOffer?.optionalCityZones,
                addonViewModel.addedTravelers?.mapNotNull {
                    // Only traveler types with a count above zero are passed on, and keys of any
                    // other type are dropped. A null traveler map gives an empty list.
                    if (it.value > 0) return@mapNotNull it.key as? TicketOfferTravelerTypeViewModel
                    null
                }.orEmpty()
            )
            // The info button is shown only when there is at least one add-on and the ADDON_INFO
            // config value is neither null nor empty.
            binding?.addonInfoButton?.button?.let { button ->
                ViewUtils.setVisible(
                    button,
                    addons.isNotEmpty() && !AppContainer.informationProvider.getConfigValue(
                        ConfigKey.ADDON_INFO
                    ).isNullOrEmpty()
                )
            }
        })

        addonViewModel.result.observe(viewLifecycleOwner, Observer { priceCalculation ->
            binding?.totalSumContainer?.apply {
                sum.text = PriceFormatter.formatPrice(priceCalculation.totalAddonPriceInclVat, root.context)
                root.contentDescription = root.context.getString(
                    R.string.content_description_ticket_configurator_total_sum, title.text, sum.text
                )
            }
            // Only add-ons with a positive count get a row. For example, {A=2, B=0} gives a single
            // row pairing 2 with A's article total. A null addons value gives an empty list and
            // hides the sum list.
            val addonList = addonViewModel.addons.value?.filter { it.value > 0 }
                ?.mapValues {
                    val articleTotal = priceCalculation.getArticleTotal(it.key)
                    return@mapValues AddonCountAndPriceSum(it.value, articleTotal)
                }
            val items = addonList?.toList() ?: listOf()
            binding?.addonSumList?.let { ViewUtils.setVisible(it, items.isNotEmpty()) }
            ticketAdapter?.submitList(items)

            binding?.groupDiscountContainer?.bindPriceSummary(priceCalculation)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        TicketConfigurationAddonBinding.inflate(inflater, container, false).also { binding ->
            binding.addonTicketType.text = addonViewModel.ticketType?.name.orEmpty()
            // For a city-zone add-on, any count above zero sets the upgrade flow, and a count of
            // zero clears it.
            addonAdapter = TicketConfiguratorAddonAdapter(onAddonChanged = { addon, numberOfItems ->
                val currentCount = numberOfItems
                addonViewModel.addAddon(addon, currentCount)
                if (addon.isCityZoneAddon) {
                    ticketViewModel.isUpgradeFlow = currentCount > 0
                }
            }, maxAddons = addonViewModel.travelerCount.intOrZero())
            binding.validAddonTypes.layoutManager = LinearLayoutManager(binding.root.context)
            binding.validAddonTypes.adapter = addonAdapter
            // Animations are turned off so that rows do not animate each time a count changes.
            binding.validAddonTypes.itemAnimator = null
            binding.addonInfoButton.button.text = binding.root.context.getString(R.string.ticket_addon_info_button)
            binding.addonInfoButton.button.setOnClickListener {
                // Open info
                navigateToDestination(
                    R.id.ticketConfiguratorAddonFragment,
                    TicketConfiguratorAddonFragmentDirections.toHtmlInfoFragment(
                        HtmlInfoFragment.InfoType.ADDON
                    )
                )
            }

            // The label counts single tickets. For example, 2 purchases of a product with
            // ticketsPerPurchase 3 gives 6. With no current product, each purchase counts as 1.
            val numberOfTickets = addonViewModel.numberOfTickets.bigDecimalOrZero().toInt()
            val ticketsPerPurchase =
                ticketViewModel.currentProduct.value?.ticketsPerPurchase ?: 1
            val totalTickets = numberOfTickets * ticketsPerPurchase
            binding.numberOfTicketsLabel.text = binding.root.resources.getQuantityString(
                R.plurals.ticket_configurator_addon_sum_number_of_tickets_label, totalTickets, totalTickets
            )
            ticketAdapter = AddonsAdapter(addonViewModel.travelerCount)
            with(binding.addonSumList) {
                layoutManager = LinearLayoutManager(binding.root.context)
                adapter = ticketAdapter
                itemAnimator = null
            }
            with(binding.totalSumContainer) {
                title.text = binding.root.context.getString(R.string.ticket_configurator_addons_total)
            }
            binding.doneButton.setOnClickListener {
                // Save added addons to ticket VM
                ticketViewModel.addAddons(addonViewModel.addons.value.orEmpty())
                popBackStackSafely()
            }
            val toolbar = binding.toolbar
            setupToolbarNavigation(toolbar, true)
            // The binding must be stored before observeViewModel, because the observers read it
            // when they fire.
            this.binding = binding
            observeViewModel()
        }
        // Returns the root of the binding just inflated. The view from the base call is not used.
        return binding?.root
    }

    override fun onDestroyView() {
        // The binding and both adapters are released so the fragment holds no views after they are
        // destroyed.
        binding = null
        addonAdapter = null
        ticketAdapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_select_addon)
    }

    private fun PurchaseSummarySubSumBinding.bindPriceSummary(priceCalculation: PriceCalculation) {
        // The row is shown only for a positive group discount. Otherwise its text is left
        // unchanged and the whole row is hidden.
        val isVisible = priceCalculation.addonGroupDiscount > BigDecimal.ZERO
        if (isVisible) {
            // The title resource is chosen from the current add-on map at the moment the result
            // arrives.
            title.setText(getAddOnMessageRes(addonViewModel.addons.value))
            sum.text =
                PriceFormatter.formatPriceOrDiscount(priceCalculation.addonGroupDiscount, true, root.context)
            root.contentDescription = root.context.getString(
                R.string.content_description_ticket_configurator_sub_sum,
                title.text,
                PriceFormatter.describePriceOrDiscount(
                    priceCalculation.addonGroupDiscount, true, root.context
                )
            )
        }
        ViewUtils.setVisible(root, isVisible)
    }
}
