/*
 * Serializable form made of name/value elements, plus a form version and a specification version.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class CustomDataModelForm(
    val elements : List<CustomDataModelFormElement>,
    val version : Int,
    val specificationVersion : Int
) : Serializable
