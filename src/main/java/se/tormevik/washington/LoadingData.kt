/*
 * Holds whether a loading indicator shows, with an optional id and text.
 */
package se.tormevik.washington

@Deprecated("Use the build-in loading type of the NetworkResource.", ReplaceWith("NetworkResource.loading()"))
data class LoadingData(val isShow: Boolean, val id: String? = null, val text: String? = null)
