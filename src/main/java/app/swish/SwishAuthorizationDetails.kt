/*
 * Holds a payment request token as one immutable string, with data-class equality and copy.
 */
package app.swish

data class SwishAuthorizationDetails(
    val paymentrequesttoken: String
)
