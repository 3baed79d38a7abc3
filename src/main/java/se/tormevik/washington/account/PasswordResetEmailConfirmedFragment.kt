package se.tormevik.washington.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.ResetEmailSentBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackToSafely

/**
 * A fragment that displays a confirmation message after successfully sending a password reset email.
 */
class PasswordResetEmailConfirmedFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = ResetEmailSentBinding.inflate(inflater, container, false)

        // A logged-in user never stays on this screen: the back stack is popped to the parent
        // right away. The view is still inflated and returned, but its toolbar is left unset.
        if (LogoutManager.isLoggedIn()) {
            // If we're logged in, return to the parent destination
            val navArgs = PasswordResetEmailConfirmedFragmentArgs.fromBundle(requireArguments())
            // The false flag keeps the parent destination on the back stack, so it becomes the
            // visible screen.
            popBackStackToSafely(navArgs.parent, false)
        }
        else {
            // Setup toolbar
            binding.nimToolbar.toolbar.title = getString(R.string.account_main_title)
            setupToolbarNavigation(binding.nimToolbar.toolbar, true)

            // This replaces the navigation handler, so back returns to the parent destination
            // instead of the previous screen.
            binding.nimToolbar.toolbar.setNavigationOnClickListener {
                // Get navigation arguments
                val navArgs = PasswordResetEmailConfirmedFragmentArgs.fromBundle(requireArguments())
                
                // Navigate back to parent
                popBackStackToSafely(navArgs.parent, false)
            }
        }

        return binding.root
    }
}
