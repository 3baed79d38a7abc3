package se.tormevik.washington.data.model.purchase;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * An amount sent with a purchase: the total including VAT and the VAT part of it.
 */
public class ClockStrategy
{
    @SerializedName("amountIncludingVat")
    private final BigDecimal mAmount;

    @SerializedName("vatAmount")
    private final BigDecimal mVat;

    public ClockStrategy(@NonNull final BigDecimal amount, @NonNull final BigDecimal vat) {
        this.mAmount = amount;
        this.mVat = vat;
    }
}
