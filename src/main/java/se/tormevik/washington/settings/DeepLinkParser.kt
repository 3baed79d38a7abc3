package se.tormevik.washington.settings

import android.net.Uri

private const val VK_PATH = "/vk"
private const val QUERY_PARAM = "c"

private fun getQueryParam(uri: Uri) = uri.getQueryParameter(QUERY_PARAM)
private fun isVkPath(path: String?) = path == VK_PATH

// Returns the "c" query parameter of a "/vk" link, or null for any other path.
fun Uri.getCodeParam(): String? {
    // Path must equal "/vk" exactly; a trailing slash or other case yields null.
    return if (isVkPath(path)) getQueryParam(this) else null
}
