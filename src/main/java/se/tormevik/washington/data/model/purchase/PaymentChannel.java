/*
 * Abstract base for the payment channels of a purchase request. The constructor wraps the total
 * amount and VAT in a ClockStrategy, which Gson writes under "totalPurchaseAmount".
 */
package se.tormevik.washington.data.model.purchase;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public abstract class PaymentChannel
{
    @SerializedName("totalPurchaseAmount")
    private ClockStrategy mPurchaseAmount;

    public PaymentChannel(@NonNull final BigDecimal totalAmount, @NonNull final BigDecimal vat){
        mPurchaseAmount = new ClockStrategy(totalAmount, vat);
    }
}
