/*
 * Confirms a registered receipt email and finishes the flow that led here, using the email,
 * optional purchaseArray and registerReason from its navigation arguments. If purchases came
 * along, the done button first hands them and the email to the activity through sendReceiptResult.
 * It then pops this screen and, when the reason carries directions, navigates on with them.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.sendReceiptResult
import se.tormevik.washington.databinding.RegReceiptEmailSuccessBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.showFragmentMessage

class ReceiptEmailRegistrationSuccessFragment : WashingtonBaseFragment() {
    override fun shouldTrackScreen(): Boolean = false

    /**
     * Read lazily from the fragment's argument bundle on first access.
     */
    private val args: ReceiptEmailRegistrationSuccessArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binder = RegReceiptEmailSuccessBinding.inflate(inflater, container, false)

        val toolbar = binder.nimToolbar.toolbar
        toolbar.title = binder.root.context.getString(R.string.register_email_success_toolbar_title)
        setupToolbarNavigation(toolbar, true)

        binder.emailRegisteredTitle.text = getString(R.string.register_email_success_title, args.email)

        // A null array gives the plain done caption. Any array, even an empty one, gives the
        // plural caption with its size as both count and format argument, so three purchases show
        // the "3" form.
        binder.emailRegistrationDoneButton.text =
            if (args.purchaseArray == null)
                getString(R.string.done_button_caption)
            else
                resources.getQuantityString(
                    R.plurals.purchase_history_send_receipt_button,
                    args.purchaseArray?.size.intOrZero(),
                    args.purchaseArray?.size.intOrZero()
                )

        binder.emailRegistrationDoneButton.setOnClickListener {
            // Sending is skipped when there are no purchases or the fragment is no longer attached
            // to an activity.
            args.purchaseArray?.also { receipts ->
                activity?.let {
                    it.sendReceiptResult(
                        args.email,
                        receipts
                    )
                }
            }

            // The pop comes before the follow-up navigation, so the directions are applied from
            // the screen below this one.
            popBackStackSafely()
            // Null directions mean the flow simply ends at the previous screen.
            args.registerReason.directions?.also { navigateSafely(it) }
        }

        return binder.root
    }

    override fun onStart() {
        super.onStart()
        // Shown on each start, reusing the phone-number success message string.
        showFragmentMessage(R.string.screen_register_phonenumber_success)
    }
}
