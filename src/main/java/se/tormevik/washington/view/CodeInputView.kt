/*
 * Shows a fixed-length code as a row of single-character boxes, while the typing itself happens in
 * one hidden EditText. Subclasses supply the layout, the box ids and the hidden field id.
 * setupViews inflates and wires these views, and it must run before any other method because both
 * view fields are lateinit. Each edit in the hidden field reaches onTextChanged, which redraws the
 * boxes through updateDigits and passes the text to the listener. setCode fills the whole code at
 * once, and showError paints every box with the error background.
 */
package se.tormevik.washington.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.utils.ViewUtils.clearTextView

abstract class CodeInputView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextWatcher {

    /**
     * Receives all keyboard input; the visible boxes only mirror its text.
     */
    private lateinit var hiddenEditText: EditText
    /**
     * Holds one box per character position, in the order of digitFieldResIds, so its size is the
     * code length.
     */
    private lateinit var digitInputs: List<TextView>

    /**
     * Listener that is called after every digit change.
     * It is called with a valid pin when the number of digits in the
     * code is equal to the total number of digits.
     */
    private var listener: ((String) -> Unit)? = null

    abstract val layoutResId: Int

    /**
     * The order of these ids decides which box shows which character position.
     */
    abstract val digitFieldResIds: List<Int>

    abstract val hiddenFieldResId: Int

    private val digitClickListener = OnClickListener { view ->
        onDigitFieldClick(view)
    }

    private val focusChangeListener = OnFocusChangeListener { view, hasFocus ->
        onHiddenFieldFocusChange(view, hasFocus)
    }

    /**
     * Every box tap does the same thing: the tapped view is not used, and focus always goes to the
     * hidden field.
     */
    private fun onDigitFieldClick(view: View) {
        hiddenEditText.requestFocus()
        hiddenEditText.showKeyboard()
        updateDigits(hiddenEditText.text.toString())
    }

    private fun onHiddenFieldFocusChange(view: View, hasFocus: Boolean) {
        updateDigits(hiddenEditText.text.toString())
    }

    /**
     * Redraws all boxes from the given text. Example with four boxes and code "12": all
     * backgrounds are reset, box 2 gets the active background as the next position to fill, boxes
     * 0 and 1 show 1 and 2, and boxes 2 and 3 are cleared. A full-length code marks no box as
     * active.
     */
    private fun updateDigits(code: String) {
        digitInputs.forEach { digitInput ->
            digitInput.setBackgroundResource(R.drawable.pin_input_background)
        }

        if (code.length < digitInputs.size) {
            digitInputs[code.length].setBackgroundResource(R.drawable.pin_input_background_active)
        }

        for ((index, digit) in code.withIndex()) {
            digitInputs[index].text = digit.toString()
        }

        for (i in code.length until digitInputs.size) {
            digitInputs[i].clearTextView()
        }
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * Runs for every edit, so the listener receives partial codes as well as complete ones.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val code = text.toString()
        updateDigits(code)
        listener?.invoke(code)
    }

    /**
     * Set the code if code.length equals digitInputs.size otherwise ignored.
     */
    fun setCode(code: String) {
        // Other lengths are ignored silently. The hidden field takes the code with the watcher
        // detached, so the boxes and the listener are updated once, here.
        if (code.length == digitInputs.size) {
            hiddenEditText.removeTextChangedListener(this)
            hiddenEditText.setText(code)
            hiddenEditText.setSelection(code.length)
            hiddenEditText.addTextChangedListener(this)
            // Unlike updateDigits, this marks every box with the active background.
            digitInputs.forEachIndexed { index, digitInput ->
                digitInput.text = code[index].toString()
                digitInput.setBackgroundResource(R.drawable.pin_input_background_active)
            }
            listener?.invoke(code)
        }
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun restartInput() {
        hideKeyboard()
        hiddenEditText.requestFocus()
        hiddenEditText.showKeyboard()
    }

    /**
     * Must be called once before any other method, because it is what assigns both lateinit view
     * fields.
     */
    fun setupViews(context: Context) {
        LayoutInflater.from(context)
                .inflate(layoutResId, this, false)
                .also { addView(it) }

        // Ids with no matching view are dropped, so the code length can be shorter than
        // digitFieldResIds.
        digitInputs = digitFieldResIds.mapNotNull { resId ->
            findViewById<TextView>(resId)?.apply {
                setOnClickListener(digitClickListener)
            }
        }.toList()

        hiddenEditText = findViewById<EditText>(hiddenFieldResId).apply {
            // Registering this view as the watcher is what connects typing to onTextChanged.
            addTextChangedListener(this@CodeInputView)
            isFocusable = true
            onFocusChangeListener = focusChangeListener
        }
    }

    fun hideKeyboard() {
        hiddenEditText.clearTextView()
    }

    fun showKeyboard() {
        hiddenEditText.requestFocus()
        hiddenEditText.showKeyboard()
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * The error backgrounds stay until the next updateDigits call resets them, which happens on a
     * text change, a focus change or a box tap.
     */
    fun showError() {
        hideKeyboard()
        digitInputs.forEach { digitInput ->
            digitInput.setBackgroundResource(R.drawable.pin_input_background_error)
        }
    }
}
