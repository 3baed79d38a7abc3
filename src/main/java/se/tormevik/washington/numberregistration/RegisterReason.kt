package se.tormevik.washington.numberregistration

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import se.ostgotatrafiken.washington.R

/**
 * Why the user was sent to number registration. [titleRes] is the text shown above the number
 * field; [directions] is where the flow continues after the registration screens pop back to
 * their start destination (null: the flow only pops).
 */
enum class RegisterReason(@StringRes val titleRes: Int)
{
	PURCHASE(R.string.reg_number_info_purchase),
	ADD_VOUCHERS(R.string.reg_number_info_add_vouchers),
	CREATE_ACCOUNT(R.string.reg_number_info_create_account),
	LOGIN_ACCOUNT(R.string.reg_number_info_login_account),
	MOBILE_OPTION(R.string.reg_number_info_mobile_option),
	PAYMENT_OPTION(R.string.reg_number_info_payment_option),
	NO_REASON(R.string.reg_number_info_no_reason);

	val directions: NavDirections?
		get() = when (this)
		{
			ADD_VOUCHERS -> ActionOnlyNavDirections(R.id.action_settingsFragment_to_vouchersFragment)
			MOBILE_OPTION -> ActionOnlyNavDirections(R.id.action_settingsFragment_to_numberFragment)
			PAYMENT_OPTION -> ArgumentDirections(R.id.action_settingsFragment_to_paymentOptionsFragment, bundleOf("isPurhase" to false))
			CREATE_ACCOUNT -> ArgumentDirections(R.id.action_myAccountSplashFragment_to_createAccountFragment, bundleOf("parent" to R.id.myAccountSplashFragment))
			LOGIN_ACCOUNT -> ArgumentDirections(R.id.action_myAccountSplashFragment_to_myAccountLoginFragment, bundleOf("parent" to R.id.myAccountSplashFragment))
			PURCHASE, NO_REASON -> null
		}

	private class ArgumentDirections(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
