/*
 * Describes one product in a participant manifest: its conditions, fares, categories, properties
 * and spatial and temporal validity. Only conditions, productExpire, productId and spatialValidity
 * are non-null.
 */
package se.tormevik.washington.data.model

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

/**
 * Unlike the two models above, it keeps the generated toString, which is labelled with the class
 * name.
 */
@StabilityInferred(parameters = 0)
data class ManifestProduct(
    val conditions: List<ProductCondition>,
    val description: String?,
    val discountCodes: List<String>?,
    val fareCategoryId: String?,
    val fares: List<ProductFare>?,
    val genericCategories: GenericCategories?,
    val productCategoryId: String?,
    val productExpire: String,
    val productId: String,
    val productProperties: List<BoBManifestProductProperty>?,
    val spatialValidity: SpatialValidity,
    val temporalValidity: TemporalValidity?,
    val title: String?,
    val travellerCategoryId: String?,
    val travellersPerCategory: List<TravellersPerCategory>?,
    val validityPeriod: String?
) : Serializable
