/*
 * Contract for one voucher: its id, code, amount, type category and index, expiry date and
 * remaining days, plus a changeable connected-to-account flag.
 */
package se.tormevik.washington.vouchers;

import java.math.BigDecimal;
import java.util.Date;

public interface Voucher {

    int compareTo(final Voucher other);

    boolean isConnectable();

    String getVoucherId();

    int getVoucherTypeIndex();

    BigDecimal getAmount2();

    VoucherType getVoucherTypeCategory();

    String getVoucherCode();

    int getRemainingDays();

    void setConnectedToAccount(final boolean connectedToAccount);

    boolean isConnectedToAccount();

    Date getValidToDate();
}
