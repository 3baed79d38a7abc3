/*
 * Holds one input field of an organization payment account form: its hint, the entered value and
 * length validation. The hint is resolved once at construction from the localized context, so it
 * changes only with a new instance. isValid and getLengthErrorMessage both read the current
 * inputValue.
 */
package se.tormevik.washington.view.model

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.getHtmlString
import se.tormevik.washington.injection.AppContainer

data class OrganizationPaymentAccountFormElementViewModel(
    val type: String,
    val name: String,
    private val label: String,
    val maxLength: Int,
    private val minLength: Int,
    private val isMandatory: Boolean
) {
    val hint: CharSequence = when(isMandatory) {
        true -> AppContainer.localizedContext.getHtmlString(R.string.text_input_mandatory_hint, label)
        else -> label
    }
    var inputValue = ""
    var isErrorMessageEnabled = false

    fun getLengthErrorMessage(): String? {
        return when (!isValid()) {
            true -> {
                val context = AppContainer.localizedContext
                // Equal bounds get the fixed-length wording, and other bounds get the range
                // wording.
                return when (minLength == maxLength) {
                    true -> context.getString(
                        R.string.organization_payment_account_form_invalid_input_length_message_fixed_length,
                        minLength)
                    else -> context.getString(
                        R.string.organization_payment_account_form_invalid_input_length_message,
                        minLength.toString(), maxLength.toString())
                }
            }
            else -> null
        }
    }

    /**
     * Only mandatory fields are checked, and their trimmed length must lie within
     * minLength..maxLength. With 3..10 the input "  ab  " trims to 2 and fails, while optional
     * fields pass whatever their length.
     */
    fun isValid(): Boolean {
        when (isMandatory) {
            true -> {
                inputValue.trim().length
                    .also {
                        return minLength <= it && it <= maxLength
                    }
            }
            else -> return true
        }
    }
}
