/*
 * Describes one selectable choice of a form element; every property may be null.
 */
package se.tormevik.washington.data.model.purchase

data class OrganizationTravellerFormElementOption(
    val label: String?,
    val voiceLabel: String?,
    val checked: Boolean?,
    val value: String?
)
