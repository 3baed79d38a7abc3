package se.tormevik.washington.onboarding;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import se.tormevik.washington.UserAgreementDirections;

/**
 * Defines onboarding direction.
 *
 * This class is related to {@link OnboardingKeys}.
 */
public class OnboardingDirections {

    private OnboardingDirections() {
        // Hide constructor in utils class
    }

    /**
     * Directs to onboarding view
     *
     * @return A {@link NavDirections} with the related onboarding navigation resource.
     */
    @NonNull
    public static NavDirections onboardingDirections() {
        // Onboarding always starts from the user agreement graph's onboarding action, so callers
        // need no knowledge of that graph.
        return UserAgreementDirections.toUserAgreementOnboarding();
    }

}
