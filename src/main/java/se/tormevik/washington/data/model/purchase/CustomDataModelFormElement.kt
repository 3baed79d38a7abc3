/*
 * One name/value entry of a form; both strings are required and non-null.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class CustomDataModelFormElement(
    val name : String,
    val value : String
): Serializable
