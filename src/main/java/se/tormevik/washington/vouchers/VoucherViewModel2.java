/*
 * Holds one voucher's data as an Android ViewModel. It implements Voucher and Comparable, so lists
 * of vouchers can be sorted by expiry date. Id, type category and type index are final; among the
 * non-final fields, only connectedToAccount is changed after construction in this code. The
 * remaining-days count is computed on each call from a TimeSource, which defaults to the
 * NtpTimeManager instance and can be replaced in tests through the second constructor. Equality
 * and hashing use voucherId alone.
 */
package se.tormevik.washington.vouchers;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import se.tormevik.washington.TimeSource;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.account.LogoutManager;

public class VoucherViewModel2 extends ViewModel implements Voucher, Comparable<Voucher> {

    /* Fields */

    private final String voucherId;
    private final VoucherType voucherTypeCategory;
    private final int voucherTypeIndex;
    private String voucherCode;
    private BigDecimal amount;
    private Date validToDate;
    private final TimeSource timeManager;

    /**
     * Starts false. Only setConnectedToAccount changes it, and isConnectable reads it together
     * with the login state.
     */
    private boolean connectedToAccount = false;

    /* Initialization */

    public VoucherViewModel2(final String voucherId, final String voucherCode,
                             final BigDecimal amount, final Date validToDate,
                             final VoucherType voucherTypeCategory, final int voucherTypeIndex) {
        // The public constructor supplies the shared NtpTimeManager instance as the time source.
        this(voucherId, voucherCode, amount, validToDate, voucherTypeCategory, voucherTypeIndex, NtpTimeManager.getInstance());
    }

    @VisibleForTesting
    public VoucherViewModel2(final String voucherId, final String voucherCode,
                             final BigDecimal amount, final Date validToDate,
                             final VoucherType voucherTypeCategory, final int voucherTypeIndex, final TimeSource timeManager) {
        this.voucherId = voucherId;
        this.voucherCode = voucherCode;
        this.amount = amount;
        this.validToDate = validToDate;
        this.voucherTypeCategory = voucherTypeCategory;

        this.timeManager = timeManager;

        this.voucherTypeIndex = voucherTypeIndex;
    }

    /* Methods */

    @Override
    public int compareTo(final Voucher voucher) {
        // Sorts by validToDate ascending, so the earliest expiry comes first. Two vouchers with
        // the same date compare as 0 even when their ids differ.
        return getValidToDate().compareTo(voucher.getValidToDate());
    }

    @Override
    public boolean isConnectable() {
        // True only when LogoutManager reports a logged-in user and this voucher is not yet
        // connected. Calling setConnectedToAccount(true) turns the result false.
        return LogoutManager.isLoggedIn() && !connectedToAccount;
    }

    @Override
    public String getVoucherId() {
        return voucherId;
    }

    @Override
    public boolean equals(final Object object) {
        // Equal to any Voucher implementation with the same voucherId, not only to this class.
        // This agrees with hashCode, which also uses only voucherId.
        return object instanceof Voucher
                && ((Voucher)object).getVoucherId().equals(voucherId);
    }

    @Override
    public int getVoucherTypeIndex() {
        return voucherTypeIndex;
    }

    @Override
    public BigDecimal getAmount2() {
        return amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(voucherId);
    }

    @Override
    public VoucherType getVoucherTypeCategory() {
        return voucherTypeCategory;
    }

    @Override
    public String getVoucherCode() {
        return voucherCode;
    }

    @Override
    public int getRemainingDays() {
        // Recomputed on every call from the time source's current time to validToDate using
        // DateUtils.daysBetween, so the result changes as time passes without any field changing.
        return DateUtils.daysBetween(timeManager.now(), getValidToDate());
    }

    @Override
    public void setConnectedToAccount(final boolean connectedToAccount) {
        this.connectedToAccount = connectedToAccount;
    }

    @Override
    public boolean isConnectedToAccount() {
        return connectedToAccount;
    }

    @Override
    public Date getValidToDate() {
        return validToDate;
    }
}
