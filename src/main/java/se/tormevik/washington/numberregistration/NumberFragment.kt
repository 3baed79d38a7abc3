package se.tormevik.washington.numberregistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.activityViewModels
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentNumberBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.settings.SettingsViewModel

/**
 * UI class responsible for showing an already registered phone number, with the possibility of changing the number
 * via the number registration screen.
 */
class NumberFragment: WashingtonBaseFragment() {
    /** Field to represent the [SettingsViewModel] */
    private val viewModel: SettingsViewModel by activityViewModels()

    override fun shouldTrackScreen(): Boolean = false

    /**
     * Creates the view of the fragment
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by the base class is discarded, so the call is made only for its side
        // effects. This fragment's own binding root is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding is not attached to the container because the fragment manager adds the
        // returned root view itself. Attaching it here too would give the view two parents.
        val binding = FragmentNumberBinding.inflate(inflater, container, false)

        binding.nimToolbar.toolbar.title =
            binding.root.context.getString(R.string.reg_number_toolbar_title)

        setupToolbarNavigation(binding.nimToolbar.toolbar, false)

        /**
         * Show the current phone number
         */
        binding.numberItem.settingsItem.let { number ->
            number.title.text = viewModel.purchaseId // Show mobile number from settings view model
            // The summary row is hidden so the item shows only the stored number.
            number.summary.visibility = View.GONE

            number.icon.apply {
                background =  AppCompatResources.getDrawable(number.root.context, R.drawable.ic_checkmark)
                visibility = View.VISIBLE
            }
        }

        /** Show a [NumberRegistrationFragment] upon pressing change mobile number button  */
        binding.changeNumberButton.setOnClickListener { onRegisterClicked(it) }

        return binding.root
    }

    /** Track the screen when it is visible */
    override fun onStart() {
        super.onStart()

        // onStart runs again when the user comes back from the registration screen, so each return
        // is tracked as a new screen view.
        showFragmentMessage(R.string.screen_phonenumber)
    }

    /**
     * Click listener method for register button
     * @param view - The button view
     */
    private fun onRegisterClicked(view: View) {
        /** Get the navigation directions and move to the register screen */
        val directions =
            GlobalNavDirections.actionToNumberRegistration(
                R.id.settingsFragment,
                RegisterReason.MOBILE_OPTION
            )
        /**
         * Navigate to the [NumberRegistrationFragment] with the passed directions
         */
        navigateSafely(directions)
    }
}
