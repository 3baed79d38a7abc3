/*
 * Pairs one email recipient with a list of ResourceIdRequest entries.
 */
package se.tormevik.washington.data.model

data class MailReceiptRequest(
    val emailRecipient: String,

    val resources: List<ResourceIdRequest>
)
