/*
 * Two-value registration status; isPhoneNumberRegistered returns true only when the product vendor
 * reports NUMBER_REGISTERED.
 */
package se.tormevik.washington.numberregistration;

import se.tormevik.washington.injection.AppContainer;

public enum RegistrationStatus {
    NUMBER_NOT_REGISTERED,
    NUMBER_REGISTERED;

    public static boolean isPhoneNumberRegistered() {
        return AppContainer.getProductVendor().getNumberRegistration() == NUMBER_REGISTERED;
    }
}
