package se.tormevik.washington.configuration;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.ticket.payment.PaymentBaseFragment;

/**
 * Builds a payment screen that reports back to the given fragment.
 */
public interface PaymentSessionFactory {
    /**
     * Create payment session.
     *
     * @return The new session.
     */
    @NotNull PaymentScreen createSession(@NotNull PaymentBaseFragment callback);
}
