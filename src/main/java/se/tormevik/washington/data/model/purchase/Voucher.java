/*
 * Mutable voucher with an optional id and an optional numeric type, mapped by Gson to "voucherId"
 * and "voucherType".
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Voucher {
    @SerializedName(value = "voucherId")
    @Nullable()
    private java.lang.String voucherId;
    /**
     * The type is a boxed Integer, so an absent value stays null rather than 0; code that unboxes
     * getVoucherType must handle null.
     */
    @SerializedName(value = "voucherType")
    @Nullable()
    private java.lang.Integer voucherType;
    
    @Nullable()
    public final java.lang.String getVoucherId() {
        return voucherId;
    }
    
    @Nullable()
    public final java.lang.Integer getVoucherType() {
        return voucherType;
    }
    
    public final void setVoucherId(@Nullable()
    java.lang.String value) {
        this.voucherId = value;
    }
    
    public final void setVoucherType(@Nullable()
    java.lang.Integer type) {
        this.voucherType = type;
    }
}
