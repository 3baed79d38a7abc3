/*
 * Open, mutable payment card entry; the id given at construction is also passed to PaymentItem,
 * and reassigning id later changes only this property.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import se.tormevik.washington.configuration.PaymentItem

open class PaymentCardViewModel(
    var id: String,
    var title: String,
    var issuer: String?,
    var description: String?,
    var expiryString: String?,
    enabled: Boolean
) : PaymentItem(enabled, id), Serializable
