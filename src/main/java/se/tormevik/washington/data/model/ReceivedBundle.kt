/*
 * Records a received bundle by its id, whether a signed bundle came with it, and when it was
 * received, as text.
 */
package se.tormevik.washington.data.model

data class ReceivedBundle(
    val bundleId: String,
    val hasSignedMtb: Boolean,
    val receivedDateTime: String
) {
    override fun toString(): String {
        return "ReceivedBundle(bundleId=$bundleId, hasSignedMtb=$hasSignedMtb, receivedDateTime=$receivedDateTime)"
    }
}
