/*
 * Models a traveller form as an ordered list of field elements plus two version numbers.
 */
package se.tormevik.washington.data.model.purchase

data class OrganizationTravellerForm(
    val elements: List<OrganizationTravellerFormElement> = emptyList(),
    val version: Int,
    val specificationVersion: Int
)
