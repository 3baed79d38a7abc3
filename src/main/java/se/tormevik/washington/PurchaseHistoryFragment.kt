/*
 * Shows the user's purchase history and lets them switch into a multi-select mode to send receipts
 * for several purchases at once. The shared view model's purchase history drives three things: the
 * progress indicator, the adapter and which toolbar menu items are visible. The adapter reports
 * selection changes back so the toolbar title can be updated. Choosing select-multiple from the
 * menu hides the sort and select-multiple items, shows the send layout and enables the back
 * callback. bindMenu reverses all of these and runs on back press, after a receipt request and on
 * receipt confirmation.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.activity.base.TicketActivityViewModel
import se.tormevik.washington.databinding.FragmentPurchaseHistoryBinding
import se.tormevik.washington.dialog.showDialogFromResIds
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.adapter.PurchaseHistoryAdapter
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisibilityState
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.RetryItem
import se.tormevik.washington.view.StickyHeaderDecoration
import se.tormevik.washington.view.model.Purchase

class PurchaseHistoryFragment : WashingtonBaseFragment() {
  
  /**
   * Non-null only between onCreateView and onDestroyView, which is why every callback reaches the
   * view through safe calls.
   */
  private var binding: FragmentPurchaseHistoryBinding? = null

  // View model scoped to the purchase history navigation graph entry
  private val viewModel: TicketActivityViewModel by navGraphViewModels(R.id.purchaseHistoryFragment)
  /**
   * Created together with the binding; its retry action relaunches the view model's sync.
   */
  private var progressController: NetworkProgressController? = null
  private val backPressEnabled = true

  /**
   * Always true, since backPressEnabled is never reassigned.
   */
  override fun isBackPressEnabled() = backPressEnabled

  /**
   * In multi-select mode, back leaves that mode through bindMenu and consumes the event; otherwise
   * the base class decides.
   */
  override fun onBackPressed(): Boolean {
    return if (adapter.multiSelect) {
      binding?.bindMenu()
      true
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Returns false because onStart tracks the screen itself through the info provider.
   */
  override fun shouldTrackScreen(): Boolean {
    return false
  }

  /**
   * Inflates the purchase-history menu into the toolbar and wires the list to the fragment-level
   * adapter, which also feeds the sticky header decoration.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    super.onCreateView(inflater, container, savedInstanceState)

    binding = FragmentPurchaseHistoryBinding.inflate(inflater, container, false).apply {
      nimToolbar.toolbar.title = getString(R.string.purchase_history_title)
      activity?.menuInflater?.inflate(R.menu.menu_purchase_history, nimToolbar.toolbar.menu)
      sendReceiptButton.setOnClickListener { onSendReceiptClick(it) }

      progressController = NetworkProgressController(purchaseHistoryProgressIndicator, interactionHandler = RetryItem {
        viewModel.launchSync()
      }
      )

      nimToolbar.toolbar.setOnMenuItemClickListener { onMenuItemClick(this, it) }
      setupToolbarNavigation(nimToolbar.toolbar, false)
      purchaseHistoryList.adapter = adapter
      purchaseHistoryList.layoutManager = LinearLayoutManager(context)
      purchaseHistoryList.addItemDecoration(StickyHeaderDecoration(adapter))
    }

    return binding!!.root
  }

  /**
   * Dropping both references keeps later LiveData or adapter callbacks from touching a destroyed
   * view.
   */
  override fun onDestroyView() {
    binding = null
    progressController = null
    super.onDestroyView()
  }

  override fun onStart() {
    super.onStart()
    // The adapter outlives the view, so the send layout's visibility is restored here to match its
    // current mode.
    binding?.sendManyLayout?.setVisibilityState(adapter.multiSelect)
    activity?.let {
      AppContainer.infoProvider.trackScreen(it, R.string.screen_purchase_history)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Track previous data.sortAscending value
    var previousSortAscending: Boolean? = viewModel.getPurchaseHistory().value?.data?.sortAscending

    // previousSortAscending is seeded from the current value, so a re-created view whose first
    // result has the same order does not scroll.
    viewModel.getPurchaseHistory().observe(viewLifecycleOwner) { result ->
      progressController?.handleResult(result)

      binding?.nimToolbar?.toolbar?.menu?.let { menu ->
        // Show/hide change sort order and select multiple menu options
        val showMany = result?.data?.items?.size.intOrZero() > 1
        // Sort and select-multiple appear only with at least two items: two items show them and
        // one item hides them. Select-multiple also stays hidden while touch exploration is
        // active.
        val sortOptionItem = menu.findItem(R.id.changePurchaseHistorySortOrder)
        sortOptionItem?.isVisible = showMany
        val selectMultipleItem = menu.findItem(R.id.selectMultiplePurchaseHistory)
        selectMultipleItem?.isVisible = showMany && context?.isTouchExplorationActive() != true
      }

      // A null sortAscending is passed to the adapter as false.
      adapter.submitPurchases(result?.data?.items, result?.data?.sortAscending == true) {
        // Handle list changes, especially sort order change
        previousSortAscending?.let { // Skip when no previous sort order is known
          // Example: previous true and new false, so the list jumps to the top; when previous was
          // null nothing scrolls, but the new value is still recorded.
          if (it != result?.data?.sortAscending) { // Detect change in sort order
            binding?.purchaseHistoryList?.layoutManager?.let { lm -> (lm as? LinearLayoutManager)?.scrollToPosition(0) }
          }
        }
        // Remember current sort order
        previousSortAscending = result?.data?.sortAscending
      }
    }

    // Once a receipt confirmation arrives, the toolbar returns to normal mode.
    observeReceiptConfirmations(R.id.purchaseHistoryFragment, viewModel) {
      binding?.bindMenu()
    }
  }

  /**
   * Built with the fragment rather than the view, so selection state survives view re-creation.
   * The title falls back to the none string when nothing is selected; three selected items use the
   * plural string with count 3.
   */
  private val adapter = PurchaseHistoryAdapter(
    selectionChanged = {
      binding?.nimToolbar?.toolbar?.title = if (it.isEmpty()) {
        getString(R.string.purchases_selected_none)
      } else {
        resources.getQuantityString(R.plurals.purchases_selected_count, it.size, it.size)
      }
    },
    sendReceiptsTo = ::sendReceiptRequest,
  )

  /**
   * With nothing selected, a dialog is shown instead of a request.
   */
  private fun onSendReceiptClick(view: View) {
    if (adapter.selectedItems.isNotEmpty()) {
      sendReceiptRequest(adapter.selectedItems)
    } else {
      showDialogFromResIds(R.string.no_purchases_selected_dialog_title, R.string.no_purchases_selected_dialog_description)
    }
  }

  /**
   * Only the sort-order item reports the click as handled; the other branches fall through to
   * false.
   */
  private fun onMenuItemClick(binding: FragmentPurchaseHistoryBinding, menuItem: MenuItem): Boolean {
    when (menuItem.itemId) {
      R.id.selectAllReceipts ->  adapter.refreshSelectedPurchases()
      R.id.changePurchaseHistorySortOrder -> {
        navigateToDestination(R.id.purchaseHistoryFragment, TicketNavDirections.toPurchaseHistorySortOrder())
        return true
      }
      // setupToolbarNavigation gets true and a bindMenu action, and the back callback is enabled
      // so onBackPressed can leave multi-select mode.
      R.id.selectMultiplePurchaseHistory -> {
        binding.nimToolbar.toolbar.menu.findItem(R.id.selectMultiplePurchaseHistory)?.isVisible = false
        binding.nimToolbar.toolbar.menu.findItem(R.id.changePurchaseHistorySortOrder)?.isVisible = false
        binding.nimToolbar.toolbar.menu.findItem(R.id.selectAllReceipts)?.isVisible = true
        binding.nimToolbar.toolbar.title = getString(R.string.purchases_selected_none)
        setupToolbarNavigation(binding.nimToolbar.toolbar, true) {
          binding.bindMenu()
        }
        ViewUtils.show(binding.sendManyLayout)
        adapter.multiSelect = true
        backPressedCallback.isEnabled = true
      }
    }
    return false
  }

  /**
   * Flattens every ticket id of the chosen purchases into one request, so two purchases with two
   * tickets each give four ids. Afterwards the toolbar returns to normal mode if the view still
   * exists.
   */
  private fun sendReceiptRequest(purchases: List<Purchase>) = requestReceipt(
    viewModel,
    purchases.flatMap { it.ticketIds },
    R.id.purchaseHistoryFragment
  ) {
    binding?.let {
      it.bindMenu()
    }
  }

  /**
   * Restores normal mode. Unlike the observer, it shows the sort item whatever the item count;
   * select-multiple still follows the touch-exploration rule.
   */
  private fun FragmentPurchaseHistoryBinding.bindMenu() {
    nimToolbar.toolbar.menu?.findItem(R.id.selectMultiplePurchaseHistory)?.isVisible = context?.isTouchExplorationActive() != true
    nimToolbar.toolbar.menu?.findItem(R.id.changePurchaseHistorySortOrder)?.isVisible = true
    nimToolbar.toolbar.menu?.findItem(R.id.selectAllReceipts)?.isVisible = false
    nimToolbar.toolbar.title = getString(R.string.purchase_history_title)
    setupToolbarNavigation(nimToolbar.toolbar, false)
    sendManyLayout.hide()
    adapter.multiSelect = false
    backPressedCallback.isEnabled = false
  }
}
