/*
 * Carries whether loading is shown, with optional texts and error; open for subclasses.
 */
package se.tormevik.washington.view.model

open class LoadingState constructor(
    val isShow: Boolean,
    val loadingText: String? = null,
    val extraText: String? = null,
    val loadingError: LoadingError? = null
)
