/*
 * Identifies a price by its price id and price model id, with an optional amount and city add-ons;
 * Gson reads and writes both ids through CaseInsensitiveIdTypeAdapter.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.JsonAdapter
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.CaseInsensitiveIdTypeAdapter
import java.io.Serializable
import java.math.BigDecimal

data class PriceDetails(
    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
    val priceId: CaseInsensitiveId,
    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
    val priceModelId: CaseInsensitiveId,
    val price: BigDecimal? = null,
    val cityAddons: CityAddon? = null
) : Serializable
