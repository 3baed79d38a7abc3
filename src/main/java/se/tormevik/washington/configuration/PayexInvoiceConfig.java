package se.tormevik.washington.configuration;

import se.ostgotatrafiken.washington.R;

public final class PayexInvoiceConfig extends PaymentTypeUi {
    public PayexInvoiceConfig() {
        // Passes icon, title and subtitle resources; 0 means no setup button text.
        super(R.drawable.ic_payment_payex,
              R.string.settings_payex_invoice_title,
              R.string.settings_pay_with_payex_card,
              0);
    }
}
