package se.tormevik.washington

import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardConverter
import se.tormevik.washington.view.model.EncryptedCardViewModel
import se.tormevik.washington.view.model.PaymentCardViewModel

/**
 * Produces card view models carrying the encrypted PAN hash, so PayEx screens can cast them to
 * EncryptedCardViewModel.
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
        return EncryptedCardViewModel(
            id,
            title,
            description,
            expiryString,
            issuer,
            enabled,
            purchaseIdentifier
        )
    }
}
