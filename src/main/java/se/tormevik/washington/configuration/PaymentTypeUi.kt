/*
 * Holds what the UI needs to show a payment option: icon, header, summary, setup button text and
 * an accessibility description. The secondary constructor turns string resource IDs into text
 * through stringOrEmpty, where ID 0 gives an empty string. The content description is built once
 * at construction from the header and summary. getAccessibilityText wraps it in a hidden-option
 * string when the option is not visible.
 */
package se.tormevik.washington.configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.payment.PaymentOptionMode

/**
 * Information required in order to display a payment option in the UI
 *
 * @param iconRes R resource ID of an icon to be presented
 * @param headerText Header text for the cell
 * @param summary One line descriptive text
 */
abstract class PaymentTypeUi(
      @DrawableRes val iconRes: Int,
      private val headerText: String,
      val summary: String?,
      val setupButtonText: String = "",
      private val contentDescription: String =
            AppContainer.localizedContext.getString(R.string.content_description_payment_type, headerText, summary)
) {
   /**
    * Strings are resolved once, here, so a later locale change does not affect an existing
    * instance, and setupRes defaults to 0, giving empty setup text.
    */
   constructor(
         @DrawableRes iconRes: Int,
         @StringRes headerRes: Int,
         @StringRes summaryRes: Int,
         @StringRes setupRes: Int = 0
   ) : this(
         iconRes,
         headerRes.stringOrEmpty(),
         summaryRes.stringOrEmpty(),
         setupRes.stringOrEmpty()
   )

   /**
    * The default resolves resource 0 and so is always an empty string unless a subclass overrides
    * it.
    */
   open val title: String
      get() = 0.stringOrEmpty()

   open val description: String
      get() = 0.stringOrEmpty()

   open val subtitle: String?
      get() = null

   open var infoText: String? = null

   open var available = false

   /**
    * The base version ignores mode; subclasses can override it per mode.
    */
   open fun getHeaderText(mode: PaymentOptionMode): String {
      return headerText
   }

   fun getAccessibilityText(visible: Boolean): String {
      return when (visible) {
         true -> contentDescription
         false -> AppContainer.localizedContext.getString(R.string.content_description_payment_option_hidden, contentDescription)
      }
   }

   fun getPaymentTypeIndex(mode: PaymentOptionMode, isSelected: Boolean): Int {
      // For example, SELECT with isSelected true gives 1, while SELECT with false or any other
      // mode gives 2.
      return if (isSelectableInMode(mode, isSelected)) 1 else 2
   }

   fun isSelectableInMode(mode: PaymentOptionMode, isSelected: Boolean): Boolean {
      return mode == PaymentOptionMode.SELECT && isSelected
   }

   companion object {
      /**
       * ID 0 is treated as "no resource", which avoids asking Resources for an invalid ID.
       */
      fun @receiver:StringRes Int.stringOrEmpty(): String {
         return if (this == 0)
            ""
         else
            AppContainer.localizedContext.resources.getString(this)
      }
   }
}
