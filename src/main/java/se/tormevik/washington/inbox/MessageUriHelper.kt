package se.tormevik.washington.inbox

import android.net.Uri
import se.tormevik.washington.injection.AppContainer

object MessageUriHelper {

    private const val MESSAGE_SCHEME = "message"
    private const val MESSAGE_AUTHORITY = "message"

    private const val TAG_KEY = "tag"
    private const val MESSAGE_TYPE_KEY = "messageType"
    private const val ACTION_FOLLOW_KEY = "action_follow"

    private fun containsTabType(tabType: String) = AppContainer.inboxTabs.any { it.name == tabType }

    fun buildFollowUri(tag: String?, actionFollow: Boolean): Uri {
        val uriBuilder = Uri.Builder()
            .scheme(MESSAGE_SCHEME)
            .authority(MESSAGE_AUTHORITY)

        if (!tag.isNullOrEmpty()) {
            uriBuilder.appendQueryParameter(TAG_KEY, tag)
        }
        uriBuilder.appendQueryParameter(ACTION_FOLLOW_KEY, actionFollow.toString())

        return uriBuilder.build()
    }

    fun buildMessageUri(tag: String?, messageType: String?): Uri {
        val uriBuilder = Uri.Builder()
            .scheme(MESSAGE_SCHEME)
            .authority(MESSAGE_AUTHORITY)

        messageType?.let {
            if (containsTabType(it)) {
                uriBuilder.appendQueryParameter(MESSAGE_TYPE_KEY, it)
            }
            if (!tag.isNullOrEmpty()) {
                uriBuilder.appendQueryParameter(TAG_KEY, tag)
            }
        }
        return uriBuilder.build()
    }

    fun isActionFollow(uri: Uri): Boolean {
        // A missing parameter gives false. toBoolean is true only for "true" in any letter case,
        // so any other value also gives false.
        return uri.getQueryParameter(ACTION_FOLLOW_KEY)?.toBoolean() ?: false
    }

    fun getTagFromUri(uri: Uri?): String? = uri?.getQueryParameter(TAG_KEY)

    fun getMessageTypeFromUri(uri: Uri?): String? =
        uri?.getQueryParameter(MESSAGE_TYPE_KEY)?.takeIf { containsTabType(it) }
}
