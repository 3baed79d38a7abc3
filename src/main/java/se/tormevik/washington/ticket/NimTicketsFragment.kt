/*
 * Supplies a shared base for ticket bottom sheets that lists tickets in a RecyclerView. Subclasses
 * supply the adapter, title, progress binding and state observation. onCreateView inflates the
 * layout, wires the list to the adapter, and registers a callback that pushes each new ticket list
 * into the adapter with the activity's location. Only after that does it call observeState.
 * onDestroyView clears the adapter, asks the fragment-scoped view model to fetchAll for this
 * sheet's id, and drops the binding.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.databinding.NimTicketsBottomSheetBinding
import se.tormevik.washington.fragment.BaseFragment
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.ProgressIndicator

abstract class NimTicketsFragment() : BaseFragment() {
    /**
     * Scoped to this fragment, so a new fragment instance gets its own instance.
     */
    private val viewModel: TicketPurchaseViewModel by viewModels()

    private var binding: NimTicketsBottomSheetBinding? = null

    protected val shortDelayMs = 300L
    protected val longDelayMs = 500L

    protected val sheetId: Int = R.id.nimTicketsSheet
    protected val ticketViewModel: TicketPurchaseViewModel get() = viewModel

    internal abstract val presenter: TicketListAdapter

    internal abstract fun setTicketsCallback(callback: (ticketItems: List<TicketListAdapter.TicketItem>) -> Unit)

    abstract fun observeState()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val bindingLocal = NimTicketsBottomSheetBinding.inflate(
            inflater,
            container,
            false
        )
        bindProgress(bindingLocal.progressIndicator)
        // The adapter comes from the subclass, so it must be ready before the view is created.
        bindingLocal.nimTicketsList.adapter = this.presenter
        bindingLocal.nimTicketsList.layoutManager = LinearLayoutManager(context)
        // Apply the shared list setup with its default options.
        with(ViewUtils) { bindingLocal.nimTicketsList.addDividers() }

        bindingLocal.nimTicketsHeaderText.setText(getTitleRes())

        this.binding = bindingLocal
        // The location is passed only when the hosting activity is a LocationPermissionActivity;
        // otherwise the adapter gets null.
        setTicketsCallback { tickets ->
            this.presenter.updateItems(tickets, (requireActivity() as? LocationPermissionActivity)?.location)
        }

        // Runs after the callback is registered, so any tickets that observeState delivers reach
        // the adapter.
        observeState()

        // Not null here, since binding was assigned just above.
        return binding?.root
    }

    override fun onDestroyView() {
        presenter.clearItems()
        viewModel.fetchAll(sheetId)
        // Releases the view hierarchy, which must not outlive the view.
        binding = null
        super.onDestroyView()
    }

    abstract fun getTitleRes(): Int

    abstract fun bindProgress(progressBar: ProgressIndicator)
}
