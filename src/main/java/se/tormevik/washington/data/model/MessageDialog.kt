package se.tormevik.washington.data.model

/**
 * Data class for alert dialog model
 *
 * @property body The message dialogs body text.
 * @property title The message dialogs title text.
 */
data class MessageDialog(
    val body: String,
    val title: String
)
