package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.MyAccountDoneBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.showFragmentMessage

/**
 * Fragment shown after a user successfully creates an account.
 *
 * Flow:
 * 1. Inflates the fragment layout using a generated binding class.
 * 2. Retrieves the parent navigation destination via navigation component arguments.
 * 3. Checks whether the user is already logged in:
 *    - If yes, navigation pops back to the provided parent destination immediately.
 *    - If no, the toolbar is initialized with a back navigation handler.
 */
class MyAccountDoneFragment : WashingtonBaseFragment() {
    override fun shouldTrackScreen(): Boolean {
        return false
    }

    /**
     * This is the same activity-scoped instance that the create-account screen uses.
     */
    private var viewModel: AccountViewModel? = null

    /**
     * Retrieves the activity-scoped AccountViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(AccountViewModel::class.java)
    }

    /**
     * Inflates the MyAccountDone view, reads the navigation arguments,
     * and configures the toolbar depending on login status.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = MyAccountDoneBinding.inflate(inflater, container, false)
        // The parent is read before the login check because both branches pop back to it.
        val parent = MyAccountDoneFragmentArgs.fromBundle(requireArguments()).parent
        // A user who is already logged in is sent straight back to the parent, and the toolbar is
        // left unconfigured.
        if (LogoutManager.isLoggedIn()) {
            popBackStackToSafely(parent, false)
        } else {
            binding.nimToolbar.toolbar.title = getString(R.string.account_create_account_title)
            setupToolbarNavigation(binding.nimToolbar.toolbar, true)
            // Back navigation returns to the parent destination instead of the create form, so the
            // finished form cannot be reopened.
            binding.nimToolbar.toolbar.setNavigationOnClickListener {
                popBackStackToSafely(parent, false)
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_myaccount_create_confirm)
    }
}
