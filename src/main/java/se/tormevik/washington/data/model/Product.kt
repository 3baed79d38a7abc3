/*
 * Immutable product record holding its fares and traveller counts. Because it is Serializable,
 * every nested type it holds, such as Fare or Condition, must also be Serializable, or Java
 * serialization fails at runtime.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

/**
 * Nullable fields may be absent; fares and travellersPerCategory are non-null but can still be
 * empty lists.
 */
data class Product (

    val conditions : List<Condition>?,
    val description : String,
    val discountCodes : List<String>?,
    val fareCategoryId : String,
    val fares : List<Fare>,
    val genericCategories : GenericCategories?,
    val productCategoryId : String,
    val productExpire : String,
    val productId : String,
    val productProperties : List<ProductProperty>?,
    val spatialValidity : SpatialValidity?,
    val temporalValidity : TemporalValidity?,
    val title : String,
    val travellerCategoryId : String,
    val travellersPerCategory : List<TravellersPerCategory>,
    val validityPeriod : String

):Serializable
