/*
 * Payment result holding a payment order id, a receipt acquisition id and a Link for the payment
 * menu operation, each nullable, with plain getters and setters.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class PaymentReceipt extends BaseResultDataModel {
    @Nullable
    @SerializedName("paymentOrderId")
    private String paymentOrderId;
    /**
     * Gson reads this field from the receiptAcquisitionId key, so the JSON name differs from the
     * Java field name.
     */
    @Nullable
    @SerializedName("receiptAcquisitionId")
    private String acquisitionId;
    /**
     * Without SerializedName, Gson matches this field by its own name, paymentMenuOperation.
     */
    @Nullable
    private Link paymentMenuOperation;

    @Nullable
    public final String getAcquisitionId() {
        return this.acquisitionId;
    }

    @Nullable
    public final Link getPaymentMenuOperation() {
        return this.paymentMenuOperation;
    }

    @Nullable
    public final String getPaymentOrderId() {
        return this.paymentOrderId;
    }

    public final void setAcquisitionId(@Nullable String acquisitionId) {
        this.acquisitionId = acquisitionId;
    }

    public final void setPaymentMenuOperation(@Nullable Link paymentMenuOperation) {
        this.paymentMenuOperation = paymentMenuOperation;
    }

    public final void setPaymentOrderId(@Nullable String paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }
}
