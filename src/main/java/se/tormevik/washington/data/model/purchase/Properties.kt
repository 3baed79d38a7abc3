/*
 * Holds an optional actual price id, which Gson parses through CaseInsensitiveIdTypeAdapter; it
 * stays null when not set.
 */
package se.tormevik.washington.data.model.purchase

import com.google.gson.annotations.JsonAdapter
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.CaseInsensitiveIdTypeAdapter
import java.io.Serializable

data class Properties(
    @JsonAdapter(CaseInsensitiveIdTypeAdapter::class)
    val actualPriceId: CaseInsensitiveId? = null,
) : Serializable
