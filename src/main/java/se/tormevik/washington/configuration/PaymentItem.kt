package se.tormevik.washington.configuration

import java.io.Serializable

/**
 * A PaymentItem is an element that holds some kind of visual information about the
 * payment being made.
 *
 */
abstract class PaymentItem(
      var enabled: Boolean,
      val paymentId: String
) : Serializable
