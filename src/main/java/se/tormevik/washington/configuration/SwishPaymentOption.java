/*
 * Defines the Swish payment option by passing the Swish logo drawable and three Swish string
 * resources to PaymentTypeUi.
 */
package se.tormevik.washington.configuration;

import se.ostgotatrafiken.washington.R;

public final class SwishPaymentOption extends PaymentTypeUi {
    public SwishPaymentOption() {
        super(R.drawable.ic_swish_logo,
                R.string.settings_swish_title,
                R.string.settings_pay_with_swish,
                R.string.payment_types_install_swish_button);
    }
}
