/*
 * Serializable payment order: price and VAT as BigDecimal, verification and invoice flags that
 * default to false, and an optional encrypted hash and manifest response.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.data.model.BoBManifestResponse

class PayExPaymentOrderModel(val isVerify: Boolean = false,
                                  val isInvoice : Boolean = false,
                                  val price: BigDecimal,
                                  val vat: BigDecimal,
                                  val encryptedHash: String? = null,
                                  val boBManifest : BoBManifestResponse? = null)
    : Serializable
