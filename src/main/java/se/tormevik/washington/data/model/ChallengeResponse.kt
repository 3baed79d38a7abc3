/*
 * Wraps a single guid as a result model with its own toString.
 */
package se.tormevik.washington.data.model

data class ChallengeResponse(val guid: String): BaseResultDataModel() {
    override fun toString(): String {
        return "ChallengeResponseDataModel(guid=$guid)"
    }
}
