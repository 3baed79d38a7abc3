/*
 * Maps a saved payment card to its list row. The issuer, matched case-insensitively, picks the
 * icon, with a fallback for unknown or null issuers. The title, issuer, the digits of the
 * description and the expiry fill the spoken content description. Availability follows whether the
 * card's expiry string passes ExpiryDateValidator.
 */
package se.tormevik.washington.configuration

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.paymentcards.ExpiryDateValidator
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.PaymentCardViewModel
import java.util.Locale

class CardPaymentOption(card: PaymentCardViewModel) : PaymentTypeUi(
    iconRes = when (card.issuer?.lowercase(Locale.US)) {
        "maestro" -> R.drawable.ic_payment_maestro
        "mastercard" -> R.drawable.ic_payment_mastercard
        "visa" -> R.drawable.ic_payment_visa
        else -> R.drawable.ic_payment_unknown_card
    },
    headerText = card.title,
    summary = card.description,
    contentDescription = AppContainer.localizedContext.getString(
        R.string.content_description_payment_card,
        card.title,
        card.issuer,
        card.description?.replace(Regex("\\D"), ""),
        card.expiryString
    )
) {

    private val cardId: String? = card.expiryString
    private val removable = ExpiryDateValidator().isValidExpiry(cardId.orEmpty())

    override var available: Boolean = removable
    override val title: String get() = R.string.payment_option_dialog_remove_card_text.stringOrEmpty()
    override val subtitle: String? get() = cardId
    override val description: String get() = R.string.payment_option_dialog_remove_card_header.stringOrEmpty()
}
