/*
 * Resource type and id pair, which can also be built from a receipt id.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.data.dataprovider.ticket.ReceiptId

data class ResourceIdRequest (
    val resourceType: String,
    val resourceId: String
) {

    /**
     * Bundle receipts become type "bundle" and all others "ticket"; the id is reused unchanged.
     */
    constructor(receiptId: ReceiptId) : this(
        resourceType = if (receiptId.isBundle) "bundle" else "ticket",
        resourceId = receiptId.id
    )
}
