/*
 * Wraps card token info in a result model; tokenInfo is nullable, so callers must check it.
 */
package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseResultDataModel

data class CardTokenInfoResponseDataModelV2(
        val tokenInfo: CardTokenInfoResponseDataModel?
) : BaseResultDataModel()
