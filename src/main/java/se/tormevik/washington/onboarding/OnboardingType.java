package se.tormevik.washington.onboarding;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Defines onboarding type.
 *
 * This class is related to {@link OnboardingKeys}.
 */
public enum OnboardingType {
    APP,
    NEWS;

    /**
     * Built once from values() so getEntries returns the same list on every call.
     */
    private static final EnumEntries<OnboardingType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<OnboardingType> getEntries() {
        return $ENTRIES;
    }
}
