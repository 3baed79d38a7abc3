package se.tormevik.washington.configuration;

import se.tormevik.washington.payex.PayExIds;

public final class PayexInvoiceConfig extends PaymentTypeUi {
    public PayexInvoiceConfig() {
        // Passes icon, title and subtitle resources; 8 is the default mask marking the fourth
        // argument as omitted, so the 0 beside it is ignored.
        super(PayExIds.Drawables.ic_payment_payex,
              PayExIds.StringResources.settings_payex_invoice_title,
              PayExIds.StringResources.settings_pay_with_payex_card,
              0, 8, null);
    }
}
