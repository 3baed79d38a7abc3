package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseResultDataModel

/**
 * The municipality ticket offers (v1/TicketOffer/Municipality), one area per municipality.
 */
class MunicipalityOffersModel : BaseResultDataModel(), Serializable {

    var priceModelId: String? = null

    var municipalityOffers: List<CityPriceModel.CityOffer> = emptyList()
}
