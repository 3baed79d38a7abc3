package se.tormevik.utilities.net

import java.io.Serializable

/**
 * Only the title is required positionally; body, link text and url default to null. Serializable
 * so it can travel in a Bundle or Intent.
 */
data class ErrorMessageDataModel(
    val title: String?,
    val body: String? = null,
    val linkText: String? = null,
    val url: String? = null
) : Serializable
