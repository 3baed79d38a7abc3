/*
 * Extension that saves the card from a card token response to the payment card provider once that
 * provider is ready, and discards the result of the add.
 */
@file:JvmName("PaymentCardSyncKt")

package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardProvider
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel

fun CardTokenInfoResponseDataModel.syncPaymentCards() {
    PaymentCardProvider.runWhenReady { paymentCardProvider ->
        paymentCardProvider.addCard(this.cardBrand, this.paymentToken, this.maskedPan, this.cardBrand, this.expiryDate, NoOpBooleanCallback)
    }
}
