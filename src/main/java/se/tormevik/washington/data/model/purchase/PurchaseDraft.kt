/*
 * Mutable, serializable purchase draft holding area, price and price model ids plus a list of
 * travel area ids.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable
import se.tormevik.washington.data.model.BaseResultDataModel

class PurchaseDraft : BaseResultDataModel(), Serializable {
    var areaId: String? = null
    var priceId: String? = null
    var priceModelId: String? = null
    var travelAreaIds: List<String> = java.util.ArrayList();
}
