/*
 * JSON error message model. Gson reads title and body into titleText and bodyText.
 */
package se.tormevik.utilities.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorMessageDataModel(
    @SerializedName("title") val titleText: String?,
    @SerializedName("body") val bodyText: String? = null,
    val linkText: String? = null,
    val url: String? = null
) : Serializable
