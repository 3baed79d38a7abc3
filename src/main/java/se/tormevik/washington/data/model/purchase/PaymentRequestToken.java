/*
 * Serializable wrapper around one token string mapped to the "paymentRequestToken" JSON field; no
 * constructor or setter assigns it.
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRequestToken implements Serializable
{
    @SerializedName("paymentRequestToken")
    private String mPaymentRequestToken;

    public String getPaymentRequestToken()
    {
        return mPaymentRequestToken;
    }
}
