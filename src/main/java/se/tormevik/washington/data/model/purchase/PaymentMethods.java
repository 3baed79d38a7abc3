/*
 * Chooses a payment method string from a remote feature flag and the caller's invoice request.
 */
package se.tormevik.washington.data.model.purchase;

import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.RemoteFeatureFlags;

public final class PaymentMethods {
    
    @Nullable()
    public static final java.lang.String paymentMethodFor(boolean requestInvoice) {
        RemoteFeatureFlags flags = RemoteFeatureFlags.INSTANCE;
        // With payments enabled, requestInvoice true gives the invoice method and false gives
        // "CreditCard"; with payments disabled the result is null either way.
        return flags.isPaymentEnabled() && requestInvoice ? "Invoice-PayExFinancingSE" : flags.isPaymentEnabled() ? "CreditCard" : null;
    }
}
