/*
 * Treats a user as registered when logged in or, failing that, when a phone number is registered.
 */
package se.tormevik.washington.utils;

import se.tormevik.washington.account.LogoutManager;
import se.tormevik.washington.numberregistration.RegistrationStatus;

public final class AccountStatus {
    public static final boolean isUserRegistered() {
        return LogoutManager.isLoggedIn() || RegistrationStatus.isPhoneNumberRegistered();
    }
}
