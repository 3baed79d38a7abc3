/*
 * Serializable value holding three nullable strings, compared by content.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class GenericCategories(
	val additionalProp1 : String?,
	val additionalProp2 : String?,
	val additionalProp3 : String?
) : Serializable
