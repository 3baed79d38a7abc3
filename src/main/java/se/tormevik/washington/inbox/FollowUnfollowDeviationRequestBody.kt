/*
 * Request body pairing a deviation tag with "Follow" or "Unfollow"; for example, create(false,
 * tag) gives operation "Unfollow".
 */
package se.tormevik.washington.inbox

data class FollowUnfollowDeviationRequestBody(val operation: String, val tag: String) {

    companion object {
        private const val FOLLOW = "Follow"
        private const val UNFOLLOW = "Unfollow"
        fun create(follow: Boolean, deviationTag: String): FollowUnfollowDeviationRequestBody {
            val operation = if (follow) FOLLOW else UNFOLLOW
            return FollowUnfollowDeviationRequestBody(operation, deviationTag)
        }
    }
}
