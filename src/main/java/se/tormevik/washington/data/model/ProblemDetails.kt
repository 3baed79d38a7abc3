/*
 * Holds a status code with title, type, detail, instance and three additional string properties;
 * not Serializable.
 */
package se.tormevik.washington.data.model

data class ProblemDetails(
    val additionalProp1: String,
    val additionalProp2: String,
    val additionalProp3: String,
    val detail: String,
    val instance: String,
    val status: Int,
    val title: String,
    val type: String
)
