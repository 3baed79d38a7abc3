/*
 * Holds a card's payment token and brand on top of the shared result model; the masked number and
 * expiry may be null.
 */
package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseResultDataModel

data class CardTokenInfoResponseDataModel(
        var paymentToken: String,
        var maskedPan: String? = null,
        var expiryDate: String? = null,
        var cardBrand: String
) : BaseResultDataModel()
