/*
 * Collects fully qualified class names of payment-related components, plus one short label, as
 * string constants with a single INSTANCE. The strings are not checked against real classes, so
 * renamed or moved classes need matching edits here.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Fully qualified class names and identifiers of payment-related components.
 */
@StabilityInferred(parameters = 1)
public final class PaymentNames {

    @NotNull
    public static final String PAYEX_INVOICE_PAYMENT_TYPE =
            "se.tormevik.washington.configuration.PayExInvoicePaymentType";

    @NotNull
    public static final String PAYEX_CARD_PAYMENT_TYPE =
            "se.tormevik.washington.configuration.PayExCardPaymentType";

    /**
     * Unlike the neighbouring constants, this value is a short label rather than a fully qualified
     * class name.
     */
    @NotNull
    public static final String PAYEX = "PayEx";

    @NotNull
    public static final String PAYEX_PAYMENT_CARD_OPTION_EXTENSION_FACTORY =
            "se.tormevik.washington.PayExPaymentCardOptionExtensionFactory";

    @NotNull
    public static final String PAYEX_CARD_CONVERTER =
            "se.tormevik.washington.PayExCardConverter";

    @NotNull
    public static final String SWISH_PAYMENT_TYPE =
            "se.tormevik.washington.swish.configuration.SwishPaymentType";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final PaymentNames INSTANCE = new PaymentNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private PaymentNames() {
    }
}
