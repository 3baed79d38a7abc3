/*
 * Non-instantiable holder for an argument-free navigation action that targets the global
 * onboarding user agreement destination by its resource id.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import se.ostgotatrafiken.washington.R;

public class UserAgreementDirections {
	private UserAgreementDirections() {
	}

	@NonNull
	public static NavDirections toUserAgreementOnboarding() {
		return new ActionOnlyNavDirections(R.id.action_global_userAgreementFragmentOnboarding);
	}
}
