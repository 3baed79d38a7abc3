/*
 * Contract for entering an amount: set, read or clear a non-null BigDecimal, then submit it.
 */
package se.tormevik.washington.vouchers;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public interface VoucherAmountCallback {

    void clearAmount();
    void setAmount(final @NotNull BigDecimal amount);
    @NotNull BigDecimal getAmount();

    void submit();
}
