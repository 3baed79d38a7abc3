/*
 * Shows the confirmation screen after a phone number is registered, using the normalized number
 * from the activity-scoped RegistrationViewModel and the stored email setting from
 * SettingsViewModel. The navigation args supply popToDestination and registerReason. The toolbar
 * back action pops to that destination. The done button runs the reason's directions through
 * runWhenDestinationOrPopFragment. The email button navigates to email registration, passing both
 * args on.
 */
package se.tormevik.washington.numberregistration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.FragmentRegNumberSuccessBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.fragment.popBackStackToSafely
import se.tormevik.washington.fragment.runWhenDestinationOrPopFragment
import se.tormevik.washington.settings.SettingsViewModel
import se.tormevik.washington.utils.ViewUtils

class NumberRegistrationSuccessFragment : WashingtonBaseFragment()
{
	private val args by navArgs<NumberRegistrationSuccessFragmentArgs>()
	private val viewModel: RegistrationViewModel by activityViewModels()
	private val settingsViewModel:SettingsViewModel by activityViewModels()

	override fun shouldTrackScreen(): Boolean {
		return false

	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
	{
		super.onCreateView(inflater, container, savedInstanceState)
		val binding = FragmentRegNumberSuccessBinding.inflate(inflater, container, false)
		binding.nimToolbar.toolbar.apply {
			title = binding.root.context.getString(R.string.reg_number_toolbar_title)
			setupToolbarNavigation(this, true) {
				// The false argument is passed as the non-inclusive flag, so popToDestination
				// itself stays on the back stack.
				popBackStackToSafely(args.popToDestination, false)
			}
		}
		// viewModelRef is the normalized number that the start-registration callback saved, so
		// this only reads what an earlier step stored.
		binding.numberTitle.text = binding.root.context.getString(R.string.mobile_number_verified, viewModel.viewModelRef)
		binding.numberRegistrationDoneButton.setOnClickListener {
			onChangeNumberClick(it)
		}

		var initialEmail = settingsViewModel.storedSetting
		// isNullOrEmpty shows the button both when no setting is stored and when an empty string
		// is stored.
		var showRegisterEmailButton = initialEmail.isNullOrEmpty()

		with(ViewUtils) {
			binding.registerEmailAddressButton.setVisible(showRegisterEmailButton)
		}
		binding.registerEmailAddressButton.setOnClickListener {
			onRegisterEmailClick(it)
		}



		return binding.root
	}

	override fun onStart() {
		super.onStart()

		showFragmentMessage(R.string.screen_register_phonenumber_success)
	}

	private fun onChangeNumberClick(v: View)
	{
		runWhenDestinationOrPopFragment(args.popToDestination) {
			// The block receives it and navigates with it only when registerReason supplies
			// non-null directions; with null directions nothing further is navigated.
			args.registerReason.directions?.let { navDirections ->
				it.navigate(navDirections)
			}
		}
	}


	private fun onRegisterEmailClick(v: View)
	{
		// Both navigation arguments are forwarded unchanged to the email registration destination.
		val navAction = NumberRegistrationDirections.toReceiptRegEmail( args.popToDestination,  args.registerReason)
		navigateSafely(navAction)
	}



}
