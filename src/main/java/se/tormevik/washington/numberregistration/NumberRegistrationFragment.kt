/*
 * Lets the user enter a phone number and submit it for registration. onCreateView reads the
 * register reason from the navigation arguments and prefills the input from the settings
 * purchaseId. It also wires up the text watcher, the keyboard Done action and the send button, and
 * all of these lead to submitNumber. submitNumber shows progress and asks the activity-scoped
 * RegistrationViewModel to start registration, and that view model's result LiveData decides
 * whether to show an inline error or navigate to confirmation. The Play services phone number hint
 * picker is offered once the view exists. binding and progressController exist only between
 * onCreateView and onDestroyView, so callbacks reach them through nullable access.
 */
package se.tormevik.washington.numberregistration

import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.databinding.FragmentRegNumberBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.settings.SettingsViewModel
import se.tormevik.washington.view.NetworkProgressController
import se.tormevik.washington.view.NoOpErrorCallbacks
import se.tormevik.washington.view.showKeyboard

private val TAG: String = NumberRegistrationFragment::class.java.simpleName

class NumberRegistrationFragment : WashingtonBaseFragment() {
    //region Fields and Init
    private val numberViewModel: RegistrationViewModel by activityViewModels()
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    /**
     * Created in onCreateView and cleared in onDestroyView, so code running outside that window
     * must tolerate null.
     */
    private var progressController : NetworkProgressController? = null

    /**
     * Taken from the navigation arguments and forwarded to the confirmation screen; when it is
     * null, a successful result does not navigate anywhere.
     */
    private var registerReason: RegisterReason? = null

    private var binding: FragmentRegNumberBinding? = null

    companion object {
        /**
         * isLongEnough requires strictly more characters than this, so "12345" keeps the button
         * disabled while "123456" enables it.
         */
        private const val MIN_LENGTH: Int = 5
    }

    //endregion

    //region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val args = NumberRegistrationFragmentArgs.fromBundle(requireArguments())
        registerReason = args.registerReason

        val binding = FragmentRegNumberBinding.inflate(inflater, container, false)

        /* Setup toolbar */
        binding.nimToolbar.toolbar.let {
            it.title = binding.root.context.getString(R.string.reg_number_toolbar_title)
            setupToolbarNavigation(it, false)
        }

        binding.numberRegInfoText.setText(registerReason?.titleRes.intOrZero())
        binding.numberRegInputLayout.setHintTextAppearance(R.style.InputLineHint)
        binding.numberRegInput.apply {
            // The text is set before the watcher is attached, so the watcher does not run for the
            // prefill; initSendButton later sets the button state from it.
            setText(settingsViewModel.purchaseId ?: "")
            addTextChangedListener(textWatcher)
            // Focus is taken only when touch exploration is off. The keyboard call is posted so it
            // runs after the view is attached.
            if (!context.isTouchExplorationActive()) {
                requestFocus()
            }
            post {
                showKeyboard()
            }
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE && isLongEnough(text?.toString()?.trim() ?: "")) {
                    isEnabled = false
                    binding.numberRegButton.isEnabled = false
                    submitNumber()
                    true
                } else {
                    false
                }
            }
        }
        // The progress indicator reuses the send button as its retry button.
        binding.progressIndicator.setCustomRetryButton(binding.numberRegButton)
        progressController = NetworkProgressController(binding.progressIndicator)

        // The observer is tied to the view lifecycle. On an inline failure the input is
        // re-enabled, the first message body is shown as the error, and the button state is
        // recomputed. On success the app navigates using the argument's popToDestination.
        numberViewModel.getRegistrationResult().observe(viewLifecycleOwner) { result ->
            progressController?.handleResult(result)

            if (!result.isSuccess() && result.isInline()) {
                binding.apply {
                    numberRegInput.isEnabled = true
                    numberRegInput.requestFocus()
                    numberRegInputLayout.isErrorEnabled = true
                    numberRegInputLayout.error = result.uiState.messages.firstOrNull()?.bodyText
                    initSendButton(this)
                }
            } else if (result.isSuccess()) {
                this.registerReason?.let {
                    navigateSafely(NumberRegistrationFragmentDirections.toConfirmNumberRegistration(
                        NumberRegistrationFragmentArgs.fromBundle(requireArguments()).popToDestination,
                        it
                    ))
                }
            }
        }

        initSendButton(binding)
        // Stored only after setup finishes; the observers above capture the local binding instead.
        this.binding = binding

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_register_phonenumber)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestPhoneNumberHint()
    }

    override fun onDestroy() {
        // Outstanding requests for this fragment are cancelled in onDestroy rather than
        // onDestroyView, so a request survives recreation of the view.
        AppContainer.dataProvider.cancel(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        progressController = null
        super.onDestroyView()
    }
    //endregion

    //region Accessibility
    override fun handleAccessibilityFocus(toolbarTitle: View?) {
        // When touch exploration is off, the input gets the focus event; when it is on, the base
        // class handles focus. Nothing happens when the view is gone.
        binding?.numberRegInput?.let {
            if (!it.context.isTouchExplorationActive()) {
                it.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            } else {
                super.handleAccessibilityFocus(toolbarTitle)
            }
        }
    }

    override fun shouldTrackScreen() = false

    //endregion

    //region Helpers
    private val textWatcher: TextWatcher = object : TextWatcher {
        // Any edit clears a shown error. Length is checked on the untrimmed text here but on the
        // trimmed text elsewhere, so "12345 " enables the button while the Done key rejects it.
        override fun afterTextChanged(s: Editable) {
            binding?.let {
                if (it.numberRegInputLayout.isErrorEnabled) {
                    it.numberRegInputLayout.error = null
                    it.numberRegInputLayout.isErrorEnabled = false
                }
                it.numberRegButton.isEnabled = isLongEnough(s)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
    }

    private fun isLongEnough(input: CharSequence): Boolean {
        return input.length > MIN_LENGTH
    }

    private fun initSendButton(binding: FragmentRegNumberBinding) {
        // Replaces any earlier click listener on each call. The click disables both views before
        // submitting, matching the Done action.
        val number = binding.numberRegInput.text?.toString()?.trim() ?: ""
        binding.numberRegButton.isEnabled = isLongEnough(number)
        binding.numberRegButton.setOnClickListener {
            binding.numberRegInput.isEnabled = false
            binding.numberRegButton.isEnabled = false
            submitNumber()
        }
    }

    private fun submitNumber() {
        val binding = binding
        // The text is trimmed, so a whitespace-only input counts as empty and re-enables the field
        // with a format error.
        val number = binding?.numberRegInput?.text?.toString().orEmpty().trim()

        if (number.isEmpty() || number.isBlank()) {
            binding?.let {
                it.numberRegInput.isEnabled = true
                it.numberRegInput.requestFocus()
                it.numberRegInputLayout.isErrorEnabled = true
                it.numberRegInputLayout.error = getString(R.string.error_input_wrong_format)
                it.numberRegInput.showKeyboard()
                initSendButton(it)
            }
        } else {
            // The onConfirm callback resubmits whatever the input currently holds, and onCancel
            // only logs through the view model.
            progressController?.startLoading(object : NoOpErrorCallbacks() {
                override fun onCancel() {
                    numberViewModel.logStartRequest()
                }

                override fun onConfirm() {
                    submitNumber()
                }
            })

            numberViewModel.startRegistration(number)
        }
    }

    private fun requestPhoneNumberHint() {
        try {
            val request: GetPhoneNumberHintIntentRequest =
                GetPhoneNumberHintIntentRequest.builder().build()
            // The launcher is registered in onViewCreated, before the fragment reaches STARTED,
            // which the Activity Result API requires.
            val launcher =
                registerForActivityResult(
                    ActivityResultContracts.StartIntentSenderForResult()
                ) { result ->
                    try {
                        // If the result carries no usable number, for example because the picker
                        // was dismissed, the exception is logged and the input is left unchanged.
                        // A picked number replaces the input and is submitted at once without the
                        // length check.
                        val phoneNumber: String =
                            Identity.getSignInClient(requireActivity())
                                .getPhoneNumberFromIntent(result.data)
                        binding?.numberRegInput?.setText(phoneNumber)
                        submitNumber()
                    } catch (_: Exception) {
                        Logger.error(TAG, "Phone Number Hint failed")
                    }
                }

            val launchPendingIntent: (PendingIntent) -> Unit = {
                try {
                    launcher.launch(IntentSenderRequest.Builder(it).build())
                } catch (e: Exception) {
                    Logger.error(TAG, "Launching the PendingIntent failed")
                }
            }
            // The hint intent is fetched asynchronously and launched from its success listener; a
            // failure is only logged.
            Identity.getSignInClient(requireActivity())
                .getPhoneNumberHintIntent(request)
                .addOnSuccessListener { pendingIntent -> launchPendingIntent.invoke(pendingIntent) }
                .addOnFailureListener { Logger.error(TAG, "Phone Number Hint failed") }
        } catch (e: ActivityNotFoundException) {
            // This catch covers only an ActivityNotFoundException thrown synchronously while the
            // request is set up.
            Logger.debugWithError(TAG, "Could not start hint picker activity", e)
        }
    }
    //endregion
}
