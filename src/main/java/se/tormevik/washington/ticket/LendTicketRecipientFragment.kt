/*
 * Lets the user choose whom to lend a ticket to, either by picking from a contact list or by
 * typing a name and a phone number split into a three-character prefix and the rest. On view
 * creation it loads the user on a background dispatcher, then switches to the main thread to bind
 * the layout, wire the listeners and observe the lend view model it shares with the parent
 * fragment. The ticket being lent is looked up by the navigation argument's id and kept in
 * ticketViewModel, which both refreshing contacts and submitting hand to the view model. Reloading
 * and submitting share one job slot, and each new job cancels the previous one.
 */
package se.tormevik.washington.ticket

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentTicketLendRecipientBinding
import se.tormevik.washington.view.model.TicketReceiverViewModel
import se.tormevik.washington.view.model.TicketViewModel

class LendTicketRecipientFragment : Fragment(R.layout.fragment_ticket_lend_recipient) {

    private val navArgs: LendTicketRecipientFragmentArgs
            by navArgs()

    /**
     * Scoped to the parent fragment, so the recipient list, the selection and the loading state
     * are shared with that parent and outlive this fragment's view.
     */
    private val lendViewModel: LendTicketViewModel
            by viewModels({ requireParentFragment() })

    /**
     * Written both by the user-tickets live data observer and by the lookup in
     * observeLendViewModel. It stays null until one of them finds the argument's id, and null is
     * passed on to the view model as it is.
     */
    private var ticketViewModel : TicketViewModel? = null

    /**
     * Null until initialize binds it on the main thread; members that use !! rely on running after
     * that.
     */
    private var binding : FragmentTicketLendRecipientBinding? = null

    private val recipientAdapter = RecipientAdapter(::onItemClicked, ::onLoadClicked)

    /**
     * Holds the latest background job for reloading contacts or submitting; starting either one
     * cancels whatever this slot held.
     */
    private var getContactsJob: Job? = null

    /**
     * True only while the selected-recipient observer writes into the text fields, so the
     * text-change callbacks that setText fires do not clear the selection being shown.
     */
    private var isFillingRecipient = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeLightStatusBar()
        // Re-resolves the ticket each time the user's tickets change, so ticketViewModel follows
        // the newest list.
        TicketRepository.getUserTicketsLiveData().observe(viewLifecycleOwner) { tickets ->
            lifecycleScope.launch {
                ticketViewModel = tickets.find { it.id == navArgs.ticketId }
            }
        }
        // Loading the user runs off the main thread; initialize switches to Main itself before
        // touching any view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            LoginRepository.loadUser()
            initialize()
        }
    }

    override fun onDestroyView() {
        // Undoes the touch block that setLoader sets, so leaving mid-load does not leave the
        // activity window ignoring touches.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        super.onDestroyView()
    }

    private suspend fun initialize() {
        withContext(Dispatchers.Main) {
            binding = FragmentTicketLendRecipientBinding.bind(requireView())

            binding!!.lendTicketToolbar.toolbarTitle.text = getString(R.string.your_tickets_lend_recipient_title)

            binding!!.chooseRecipientsRecyclerView.adapter = recipientAdapter
            binding!!.chooseRecipientsRecyclerView.layoutManager = LinearLayoutManager(requireContext()).also { it.orientation = LinearLayoutManager.VERTICAL }
            binding!!.chooseRecipientsSearchBar.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(p0: String?): Boolean {
                        return false
                    }

                    // Typing a search query clears the current selection, just as edits to the
                    // three input fields do.
                    override fun onQueryTextChange(p0: String?): Boolean {
                        clearRecipientAndSuffixBasedOnInputState()
                        return false
                    }
                }
            )
            binding!!.underlineBelowSearch.visibility = View.VISIBLE

            binding!!.newRecipientName.doAfterTextChanged {
                clearRecipientAndSuffixBasedOnInputState()
            }
            binding!!.newRecipientNumberPrefix.doAfterTextChanged {
                clearRecipientAndSuffixBasedOnInputState()
            }
            binding!!.newRecipientNumberSuffix.doAfterTextChanged {
                clearRecipientAndSuffixBasedOnInputState()
            }

            // Reloads without emptying the current list first, unlike onLoadClicked.
            binding!!.loadLendersButton.setOnClickListener { reload() }

            binding!!.invalidRecipientName.visibility = View.GONE
            binding!!.invalidRecipientNumberPrefix.visibility = View.GONE
            binding!!.invalidRecipientNumberSuffix.visibility = View.GONE

            binding!!.confirmRecipientButton.setOnClickListener { submit() }

            setListeners()

            observeLendViewModel()
        }
    }

    private fun observeLendViewModel() {
        with (lendViewModel) {
            liveRecipientsList.observe(viewLifecycleOwner) { recipients ->
                recipientAdapter.setRecipients(recipients)
            }
            // A null selection is skipped, so clearing the selection keeps whatever text is
            // already typed. The number must have at least three characters: "0701234567" fills
            // the prefix with "070" and the suffix with "1234567".
            liveSelectedRecipient.observe(viewLifecycleOwner) { newRecipient ->
                if (newRecipient == null) return@observe
                isFillingRecipient = true
                binding!!.newRecipientName.setText(newRecipient.name)
                binding!!.newRecipientNumberPrefix.setText(newRecipient.number.substring(0, 3))
                binding!!.newRecipientNumberSuffix.setText(newRecipient.number.substring(3, newRecipient.number.length))
                isFillingRecipient = false
            }
            liveIsLoading.observe(viewLifecycleOwner) { isLoading ->
                setLoader(isLoading)
            }
        }

        // Looks the ticket up by id apart from the live-data observer. If none is found, a long
        // toast shows the error, and ticketViewModel keeps its earlier value.
        lifecycleScope.launch {
            getTicketById(navArgs.ticketId)?.let { ticket ->
                ticketViewModel = ticket
            } ?: run {
                Toast.makeText(requireContext(), R.string.error_found_no_ticket_lending_recipient, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setListeners() {
        binding?.apply {
            lendTicketToolbar.toolbarIcon.setOnClickListener{
                it.hideKeyboard()
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Skipped during a programmatic fill. Otherwise it drops the shared selection and hides the
     * name and suffix error labels.
     */
    private fun clearRecipientAndSuffixBasedOnInputState() {
        if (isFillingRecipient) return
        lendViewModel.setSelectedRecipient(null)
        binding?.invalidRecipientNumberSuffix?.visibility = View.GONE
        binding?.invalidRecipientName?.visibility = View.GONE
        binding?.invalidRecipientNumberSuffix?.visibility = View.GONE
    }

    /**
     * Only leaf TicketReceiverViewModel items become the selection; clicks on any other item are
     * ignored.
     */
    private fun onItemClicked( object_ : Any ) {
        if(
            object_ is TicketReceiverViewModel
            && object_.isLeaf
        ) {
            lendViewModel.setSelectedRecipient(object_.accessLeafOrThrow)
        }
    }

    /**
     * Empties the shared list before reloading, so the adapter gets a fresh list rather than the
     * old entries.
     */
    private fun onLoadClicked() {
        lendViewModel.clearTicketReceiverViewModelList()
        reload()
    }

    private fun reload() {
        // Cancels a running reload or submit so that only the newest request keeps going.
        getContactsJob?.cancel()
        getContactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            refreshRecipients()
        }
    }

    private suspend fun CoroutineScope.refreshRecipients() {
        lendViewModel.refreshUserContacts(ticketViewModel)
    }

    private fun submit() {
        getContactsJob?.cancel()
        // Runs on Default; if the view model has no selected recipient, the job ends without doing
        // anything.
        getContactsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lendViewModel
                .selectedRecipient()
                ?.let { lendToRecipient(it) }
        }
    }

    private suspend fun CoroutineScope.lendToRecipient(recipient: TicketReceiverViewModel) {
        // The failure callback prints a stack trace and posts a long toast on Main through the
        // enclosing job's scope. The success callback does nothing here.
        lendViewModel.submitRecipient(
            item = recipient,
            owner = viewLifecycleOwner,
            ticketViewModel = ticketViewModel,
            lendTicketOnFailure = {
                RuntimeException(
                    it.getString(
                        requireContext(),
                        R.string.error_found_no_ticket_lending_recipient
                    )
                ).printStackTrace()
                launch(Dispatchers.Main) {
                    Toast.makeText(
                        requireContext(),
                        it.getString(
                            requireContext(),
                            R.string.error_found_no_ticket_lending_recipient
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                }
            },
            lendTicketOnSuccess = {},
            lendTicketWithInvalidInputs = {
                when(it) {
                    // Maps the view model's invalid-input codes to labels: a usable recipient
                    // shows nothing, and an empty name shows the name label.
                    TicketLendReceiverViewModel.INVALID_INPUT_CONFIGURATION_USABLE_RECIPIENT,
                    -> Unit
                    TicketLendReceiverViewModel.INVALID_INPUT_CONFIGURATION_EMPTY_NAME,
                    -> {
                        binding?.invalidRecipientName?.visibility = View.VISIBLE
                    }
                    // An empty number and an invalid number both show the suffix label; the prefix
                    // label is never made visible here.
                    TicketLendReceiverViewModel.INVALID_INPUT_CONFIGURATION_EMPTY_NUMBER,
                    TicketLendReceiverViewModel.INVALID_INPUT_CONFIGURATION_INVALID_NUMBER,
                    -> {
                        binding?.invalidRecipientNumberSuffix?.visibility = View.VISIBLE
                    }
                    else -> {
                        // Any other code is only printed as an exception, and no label changes.
                        RuntimeException(
                            "Invalid match of input to error for number $it."
                        ).printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Shows the spinner while loading. It also sets FLAG_NOT_TOUCHABLE on the whole activity
     * window so nothing can be tapped until loading ends and the flag is cleared again.
     */
    private fun setLoader(isLoading: Boolean) {
        binding!!.apply {
            loadingSpinner.visibility = if (isLoading) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        if (isLoading) {
            requireActivity().window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
