/*
 * Shows the receipt email held in the activity-scoped SettingsViewModel and lets the user change
 * or remove it. Changing it navigates to email registration, and removing it clears the stored
 * value and returns to the previous screen.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentEmailBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.numberregistration.RegisterReason

class ReceiptEmailFragment : WashingtonBaseFragment() {
    override fun shouldTrackScreen(): Boolean = false

    /**
     * Scoped to the activity, so the screen we pop back to sees the value written here if it uses
     * the same view model.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binder = FragmentEmailBinding.inflate(inflater, container, false)

        val toolbar = binder.toolbar.toolbar
        toolbar.title = binder.root.context.getString(R.string.receipt_title)
        setupToolbarNavigation(toolbar, false)

        // A null stored setting becomes an empty string, so the title is still formatted rather
        // than showing "null".
        binder.emailTitle.text = getString(R.string.register_email_success_title, viewModel.storedSetting ?: "")

        binder.changeEmailButton.setOnClickListener {
            // The facade builds the action from receiptMenuFragment's id and NO_REASON; this
            // screen supplies no reason of its own.
            val action = SettingsNavigationFacade.receiptEmailToRegEmailAction(R.id.receiptMenuFragment, RegisterReason.NO_REASON)
            navigateSafely(action)
        }

        binder.deleteEmailButton.setOnClickListener {
            // Clear the stored receipt email
            viewModel.storedSetting = ""
            // Popping only after the write means the previous screen is shown with the cleared
            // value already in place.
            popBackStackSafely()
        }

        return binder.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the message reappears whenever the screen becomes visible again.
        showFragmentMessage(R.string.screen_email_receipt)
    }
}
