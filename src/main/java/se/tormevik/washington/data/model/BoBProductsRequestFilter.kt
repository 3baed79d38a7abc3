/*
 * Holds participant data plus optional traveller counts per category as a result model.
 */
package se.tormevik.washington.data.model

data class BoBProductsRequestFilter(
    val participantData: List<ParticipantData>,
    val travellersPerCategory: List<TravellersPerCategory>?): BaseResultDataModel()
