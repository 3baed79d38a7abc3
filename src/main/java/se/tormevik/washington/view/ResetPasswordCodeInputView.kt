/*
 * Sets up CodeInputView with the reset-password layout, a hidden field id and six digit field ids.
 * setupViews is called in init, after the overridden ids above have been given their values.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import se.ostgotatrafiken.washington.R

class ResetPasswordCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CodeInputView(context, attrs, defStyle) {

    override val layoutResId = R.layout.reset_password_enter_sms_code_layout
    override val hiddenFieldResId = R.id.hiddenEditText
    override val digitFieldResIds = listOf(
        R.id.firstNumber,
        R.id.secondNumber,
        R.id.thirdNumber,
        R.id.fourthNumber,
        R.id.fifthNumber,
        R.id.sixthNumber
    )

    /**
     * Must stay below the overridden properties, since Kotlin runs initializers in the order they
     * are declared.
     */
    init {
        setupViews(context)
    }
}
