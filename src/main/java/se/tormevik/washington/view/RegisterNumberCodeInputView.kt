/*
 * Sets up CodeInputView with the pin_input_component layout, a hidden field id and four digit
 * field ids. setupViews runs in init because the overridden ids get their values only when this
 * class's initializers run.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import se.ostgotatrafiken.washington.R

class RegisterNumberCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CodeInputView(context, attrs, defStyle) {

    override val layoutResId = R.layout.pin_input_component
    override val hiddenFieldResId = R.id.hiddenEditText
    override val digitFieldResIds = listOf(
        R.id.firstNumber,
        R.id.secondNumber,
        R.id.thirdNumber,
        R.id.fourthNumber
    )

    /**
     * Must stay below the overridden properties, since Kotlin runs initializers in the order they
     * are declared.
     */
    init {
        setupViews(context)
    }
}
