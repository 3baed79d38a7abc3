/*
 * Describes travellers in one category; cat and tra are required, the other properties default to
 * null, and Serializable lets instances go through Java serialization.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class TravellersPerCategory(
    val ageFrom: Int? = null ,
    val ageTo: Int? = null ,
    val cat: String ,
    val cls: String? = null ,
    val sts: List<String>? = null ,
    val tra: Int ,
    val trs: List<String>? = null
) : Serializable
