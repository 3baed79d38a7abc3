/*
 * Describes a single form field: its type, texts, length and value bounds, an optional regex with
 * its failure message, and selectable options.
 */
package se.tormevik.washington.data.model.purchase

data class OrganizationTravellerFormElement(
    val label: String? = "",
    val name: String? = "",
    val maxLength: Int,
    val minLength: Int,
    val maxValue: Int,
    val minValue: Int,
    val mandatory: Boolean,
    val elementType: String,
    val regex: String?,
    val regexFailMessage: String?,
    val rangeFailMessage: String?,
    val text: String?,
    val value: String?,
    val placeholder: String?,
    val voiceLabel: String?,
    val options: List<OrganizationTravellerFormElementOption>?
)
