/*
 * Second step of account deletion: a confirmation screen whose continue button starts a progress
 * indicator and calls login() on the activity-scoped AccountViewModel. The fragment observes
 * loginResult for as long as its view exists. On success it navigates from the settings
 * destination to the my-account splash screen, passing on the parent argument it received.
 * Otherwise it hands the result to the progress controller, whose confirm callback repeats the
 * same call.
 */
package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.databinding.ConfirmDeleteAccountBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.settings.SettingsFragmentDirections
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks

@StabilityInferred(parameters = 0)
class ConfirmDeleteAccountFragment : WashingtonBaseFragment() {

    /**
     * Scoped to the activity, so the instance and its loginResult are shared with other fragments
     * of that activity; it is created on first access, which needs the fragment to be attached.
     */
    private val viewModel: AccountViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }

    /**
     * Retry callback handed to the progress controller: on confirm it makes the indicator visible
     * again and repeats the login() call, whose result reaches the same observer.
     */
    class DeleteCallback(
        private val binding: ConfirmDeleteAccountBinding,
        private val fragment: ConfirmDeleteAccountFragment
    ) : NoOpErrorCallbacks() {
        override fun onConfirm() {
            binding.progressIndicator.visibility = View.VISIBLE
            fragment.getViewModel().login()
        }
    }

    companion object {
        private fun ConfirmDeleteAccountFragment.getViewModel(): AccountViewModel = this.viewModel

        /**
         * Reached only from the loginResult observer, so only while a view exists; on failure the
         * safe call skips handling if progressController has already been cleared.
         */
        private fun handleDeleteResult(fragment: ConfirmDeleteAccountFragment, result: DataResult<*>) {
            if (result.isSuccess()) {
                // The parent argument comes from this fragment's navigation arguments and is
                // passed unchanged to the splash destination.
                val args = ConfirmDeleteAccountFragmentArgs.fromBundle(fragment.requireArguments())
                fragment.runWhenDestinationOrPopFragment(R.id.settingsFragment) { navController ->
                    navController.navigate(
                        SettingsFragmentDirections.newMyAccountSplashArgs().setParent(args.parent)
                    )
                }
            } else {
                fragment.progressController?.handleResult(result)
            }
        }

        private fun onDeleteClick(
            fragment: ConfirmDeleteAccountFragment,
            binding: ConfirmDeleteAccountBinding,
            view: View
        ) {
            // Loading starts before the request is issued, so the controller already holds the
            // retry callback when a result is handled.
            fragment.progressController?.startLoading(ConfirmDeleteAccountFragment.DeleteCallback(binding, fragment))
            fragment.getViewModel().login()
        }
    }

    override fun shouldTrackScreen(): Boolean = false

    /**
     * Holds a reference to the current view's progress indicator, so it is created in onCreateView
     * and cleared in onDestroyView to avoid keeping a destroyed view alive.
     */
    private var progressController: NetworkProgressController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = ConfirmDeleteAccountBinding.inflate(inflater, container, false)
        progressController = NetworkProgressController(progressIndicator = binding.progressIndicator)
        binding.continueButton.setOnClickListener {
            onDeleteClick(this, binding, it)
        }
        binding.nimToolbar.toolbar.title = getString(se.ostgotatrafiken.washington.R.string.delete_account_titlebar)
        // Back navigation pops to the main account screen and keeps that screen on the stack,
        // because inclusive is false.
        setupToolbarNavigation(binding.nimToolbar.toolbar, true) {
            this@ConfirmDeleteAccountFragment.popBackStackToSafely(
                se.ostgotatrafiken.washington.R.id.mainAccountFragment,
                false
            )
        }

        return binding.root
    }

    override fun onDestroyView() {
        progressController = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(se.ostgotatrafiken.washington.R.string.screen_myaccount_confirm_delete_account)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner removes the observer with the view and adds it again
        // for each new view, so observers are not duplicated.
        getViewModel().loginResult.observe(viewLifecycleOwner) { result ->
            handleDeleteResult(this, result)
        }
    }
}
