/*
 * Title and URL for a web view page, both optional.
 */
package app.account.model

data class WebViewDataModel(
        val title: String? = null,
        val url: String? = null,
)
