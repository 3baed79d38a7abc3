/*
 * Screen where the user enters a four-digit verification code for number registration, sharing
 * RegistrationViewModel with its activity. The code is typed into codeInput or filled from an SMS
 * caught by smsReceiver; at four digits it is stored on the view model and validateCode runs under
 * the progress controller. The validation result either shows an inline error and re-enables the
 * no-code button, or navigates to the success screen with the nav args. The receiver is registered
 * in onViewCreated and unregistered in onDestroyView, where binding and progressController are
 * also nulled, so late callbacks go through safe calls.
 */
package se.tormevik.washington.numberregistration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.RegVerificationBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.hideKeyboardFromFragment

class ConfirmNumberRegistrationFragment : WashingtonBaseFragment() {

    private val viewModel: RegistrationViewModel by activityViewModels()
    private val args: ConfirmNumberRegistrationFragmentArgs by navArgs()
    /**
     * Set in onCreateView and cleared in onDestroyView; being nullable lets callbacks that arrive
     * after the view is gone do nothing.
     */
    private var progressController: NetworkProgressController? = null
    private var binding: RegVerificationBinding? = null

    // Fills in the code automatically when the SMS Retriever API delivers the verification message
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras ?: return
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as Status?
                if (status?.statusCode != CommonStatusCodes.SUCCESS) return
                val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
                if (message != null) {
                    // If extract() finds nothing in the message, the input is left as it is.
                    message.extract()?.let {
                        binding?.codeInput?.setCode(it)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val viewBinding: RegVerificationBinding =
            RegVerificationBinding.inflate(inflater, container, false)

        val toolbar: Toolbar = viewBinding.nimToolbar.toolbar
        toolbar.title = viewBinding.root.context.getString(R.string.reg_verification_title)
        setupToolbarNavigation(toolbar, true)

        viewBinding.infoTextNumber.text = viewModel.viewModelRef

        val viewBindingTmp = viewBinding.noCodeText.informationBox
        viewBindingTmp.informationText.text =
            viewBinding.root.context.getString(R.string.reg_verification_no_code)

        progressController = NetworkProgressController(viewBinding.progressIndicator)

        // Each change clears the previous error text. For example, "123" stops at the length
        // check, while "1234" is stored, locks the no-code button and starts verification.
        viewBinding.codeInput.setListener { text ->
            viewBinding.errorText.text = ""
            // Verify only once all four digits are entered
            if (text.length != 4) return@setListener

            viewModel.validationCode = text
            viewBinding.noCodeButton.isEnabled = false
            hideKeyboardFromFragment()
            startVerification()
        }

        // A resend request takes the user back to the previous screen.
        viewModel.getResendTrigger().observe(viewLifecycleOwner) { popBackStackSafely() }

        viewBinding.noCodeButton.setOnClickListener { viewModel.requestResend() }

        viewModel.getValidationResult().observe(viewLifecycleOwner) { result ->
            progressController?.handleResult(result, dismissDelay = true)

            // Only inline failures are shown here, using the first message's body text; other
            // failures are left to handleResult. This is the only path that re-enables the no-code
            // button.
            if (!result.isSuccess() && result.isInline()) {
                viewBinding.codeInput.showError()
                viewBinding.errorText.text = result.uiState.messages.firstOrNull()?.bodyText
                viewBinding.errorText.visibility = View.VISIBLE
                viewBinding.noCodeButton.isEnabled = true
            } else if (result.isSuccess()) {
                navigateSafely(
                    ConfirmNumberRegistrationDirections.toNumberRegistrationSuccess(
                        args.popToDestination, args.registerReason
                    )
                )
            }
        }

        binding = viewBinding
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated; both follow the view lifecycle, so a
        // recreated view registers again.
        requireContext().unregisterReceiver(smsReceiver)
        binding = null
        progressController = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each view creation starts a new SMS retrieval and registers the receiver.
        // SEND_PERMISSION limits senders to holders of that permission, and the receiver is
        // exported because the broadcast comes from Google Play services.
        val smsRetrieverClient = SmsRetriever.getClient(requireContext())
        smsRetrieverClient.startSmsRetriever()
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onStart() {
        super.onStart()

        binding?.codeInput?.showKeyboard()
    }

    override fun onStop() {
        // Logs the validation request whenever the screen stops, as the cancel callback does.
        viewModel.logValidateRequest()
        super.onStop()
    }

    private fun startVerification() {
        progressController?.startLoading(object : NoOpErrorCallbacks() {
            // Confirm retries by restarting the loading state and calling validateCode again with
            // the code already stored.
            override fun onConfirm() = startVerification()

            override fun onCancel() = viewModel.logValidateRequest()
        })
        viewModel.validateCode()
    }

    override fun shouldTrackScreen(): Boolean = false

    override fun handleAccessibilityFocus(toolbarTitle: View?) {
        // Focus goes to the code input label rather than to the toolbar title passed in.
        binding?.codeInputLabel?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }
}
