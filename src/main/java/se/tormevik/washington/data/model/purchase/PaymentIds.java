/*
 * Mutable holder of three optional payment identifiers, each with a getter and a setter that
 * accept null.
 */
package se.tormevik.washington.data.model.purchase;

import org.jetbrains.annotations.Nullable;

public final class PaymentIds {
    /**
     * Each field defaults to null and is returned unchanged by its getter; the setters store
     * whatever they are given without checks.
     */
    @Nullable()
    private java.lang.String acquisitionId;
    @Nullable()
    private java.lang.String payeeId;
    @Nullable()
    private java.lang.String pspOrderId;
    
    @Nullable()
    public final java.lang.String getAcquisitionId() {
        return acquisitionId;
    }
    
    @Nullable()
    public final java.lang.String getPayeeId() {
        return payeeId;
    }
    
    @Nullable()
    public final java.lang.String getPspOrderId() {
        return pspOrderId;
    }
    
    public final void setAcquisitionId(@Nullable()
    java.lang.String acquisitionId) {
        this.acquisitionId = acquisitionId;
    }
    
    public final void setPayeeId(@Nullable()
    java.lang.String value) {
        this.payeeId = value;
    }
    
    public final void setPspOrderId(@Nullable()
    java.lang.String pspId) {
        this.pspOrderId = pspId;
    }
}
