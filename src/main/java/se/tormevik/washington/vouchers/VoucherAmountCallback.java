package se.tormevik.washington.vouchers;

import java.math.BigDecimal;

import annotations.NonNull;

/**
 * Callback for amount entry; setAmount and getAmount are declared non-null, so clearAmount is the
 * only way to reset.
 */
public interface VoucherAmountCallback {

    void clearAmount();
    void setAmount(final @NonNull BigDecimal amount);
    @NonNull BigDecimal getAmount();

    void submit();
}
