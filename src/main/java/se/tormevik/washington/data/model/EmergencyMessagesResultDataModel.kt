/*
 * Result model carrying a message's title and body, either of which may be null.
 */
package se.tormevik.washington.data.model

data class EmergencyMessagesResultDataModel(val title: String?, val body: String?) : BaseResultDataModel()
