package se.tormevik.washington

import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardConverter
import se.tormevik.washington.view.model.PayExPaymentCardViewModel
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * Produces PayEx-specific card view models so PayEx screens can cast them to
 * PayExPaymentCardViewModel.
 */
class PayExCardConverter : PaymentCardConverter() {
    override
    fun createViewModel(
        id: String,
        title: String,
        issuer: String?,
        description: String?,
        enabled: Boolean,
        expiryString: String?,
        purchaseIdentifier: String
    ): PaymentCardViewModel {
        // Argument order differs from the parameters: expiryString comes before enabled here.
        return PayExPaymentCardViewModel(
            id,
            title,
            issuer,
            description,
            expiryString,
            enabled,
            purchaseIdentifier
        )
    }
}
