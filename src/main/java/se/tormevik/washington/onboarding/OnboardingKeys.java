package se.tormevik.washington.onboarding;

import androidx.annotation.NonNull;

/**
 * Defines onboarding keys.
 *
 * This class is related to {@link OnboardingDirections}.
 */
public final class OnboardingKeys {

    /**
     * Onboarding type key that defines which type onboarding will run.
     */
    @NonNull
    public static final String ONBOARDING_TYPE_KEY = "ONBOARDING_TYPE";

    /**
     * Flag set through the data provider once app onboarding has been finished.
     */
    @NonNull
    public static final String ONBOARDING_SHOWN_KEY = "onboarding_shown";
}
