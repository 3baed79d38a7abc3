/*
 * Serializable holder for a price model id and a list of city offers, each carrying a position, a
 * name, a price id and a nested list of named areas.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseResultDataModel

class CityPriceModel : BaseResultDataModel(), Serializable {

    var priceModelId: String? = null

    var cityOffers: List<CityOffer> = emptyList()

    class CityOffer : Serializable {
        var areaId: String? = null
        var lat: Double? = null
        var lon: Double? = null
        var name: String? = null
        var priceId: String? = null
        // Unlike the outer list, which defaults to empty, this nested list can be null, so readers
        // must check it first.
        var cityOffers: List<CityOfferArea>? = null

        class CityOfferArea : Serializable {
            var id: String? = null
            var name: String? = null
        }
    }
}
