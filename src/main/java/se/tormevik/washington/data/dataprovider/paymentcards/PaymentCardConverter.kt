/*
 * Turns a stored PaymentCardModel into a PaymentCardViewModel by masking and grouping the card
 * number and inverting the hidden flag. Subclasses build the concrete view model through
 * createViewModel.
 */
package se.tormevik.washington.data.dataprovider.paymentcards

import app.converter.Converter
import se.tormevik.washington.data.model.purchase.PaymentCardModel
import se.tormevik.washington.view.model.PaymentCardViewModel

abstract class PaymentCardConverter : Converter<PaymentCardModel, PaymentCardViewModel> {

    private fun formatCardNumber(number: String): String {
        return number.chunked(4).joinToString(" ")
    }

    override fun convert(dataModel: PaymentCardModel): PaymentCardViewModel {
        // Keeps the characters after the last '*', replaces everything before them with bullets
        // and groups in fours, so "************1234" gives "•••• •••• •••• 1234". A null number
        // becomes "".
        var maskedCardNumber = dataModel.cardNumber?.let {
            val safePan = it.substringAfterLast('*')
            val redMask = "•".repeat(it.trim().length - safePan.length)
            formatCardNumber("$redMask$safePan")
        } ?: ""

        // enabledFlag is the negation of isHidden, so a hidden card arrives disabled.
        return createViewModel(
            dataModel.id,
            dataModel.name,
            dataModel.issuer,
            maskedCardNumber,
            !dataModel.isHidden,
            dataModel.expiryDate,
            dataModel.purchaseIdentifier
        )
    }

    abstract fun createViewModel(
        id: String,
        name: String,
        issuer: String?,
        maskedCardNumber: String?,
        enabledFlag: Boolean,
        expiryDate: String?,
        purchaseIdentifier: String
    ): PaymentCardViewModel
}
