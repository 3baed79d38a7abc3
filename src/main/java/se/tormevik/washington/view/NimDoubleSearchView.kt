/*
 * Groups two NimSearchView fields, "from" and "to", plus a third one (invisibleWhenView) that is
 * passed only for its prefix, into one layout inflated into this LinearLayout. Every public method
 * forwards to one of the two fields, either through its input EditText directly or through
 * NimSearchView's own text and listener API. Text, hints, listeners and next-focus targets are set
 * per field. swapTexts is the one method that touches both fields.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import se.tormevik.utilities.AppUtils
import se.tormevik.washington.databinding.NimDoubleSearchBinding

class NimDoubleSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: NimDoubleSearchBinding = NimDoubleSearchBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Never actually null, because Editable.toString() always returns a String. An empty field
     * gives "".
     */
    val fromText: String?
        get() = binding.fromSearchView.input.text.toString()

    val toText: String?
        get() = binding.toSearchView.input.text.toString()

    init {
        // Runs once after inflation and passes all three prefix labels to AppUtils.matchWidths.
        AppUtils.matchWidths(
            this,
            binding.fromSearchView.prefix,
            binding.toSearchView.prefix,
            binding.invisibleWhenView.prefix
        )
    }

    fun focusFromField() {
        binding.fromSearchView.input.requestFocus()
        // Moves the caret to the end of the text. For "Centrum" (7 chars) the caret lands after
        // index 7.
        binding.fromSearchView.input.setSelection(binding.fromSearchView.input.text.length)
    }

    fun focusToField() {
        binding.toSearchView.input.requestFocus()
        binding.toSearchView.input.setSelection(binding.toSearchView.input.text.length)
    }

    fun swapTexts() {
        // The "from" text is read before it is overwritten. Both writes go through the inputs'
        // setText, so each field's text watcher, where one is installed, fires and listeners get
        // onTextChanged.
        val fromText = binding.fromSearchView.input.text.toString()
        binding.fromSearchView.text = binding.toSearchView.input.text.toString()
        binding.toSearchView.input.setText(fromText)
    }

    fun setFromFieldHint(hintResourceId: Int) {
        // Clearing the text first lets the new hint show. This setText("") also reaches the
        // field's listener as an empty onTextChanged.
        binding.fromSearchView.input.setText("")
        binding.fromSearchView.input.setHint(hintResourceId)
    }

    fun setFromFieldListener(listener: NimSearchView.SearchListener?) {
        binding.fromSearchView.listener = listener
    }

    fun setFromText(text: String?) {
        binding.fromSearchView.text = text
    }

    /**
     * Only the next text-change callback is suppressed, so the listener misses this one update.
     */
    fun setFromTextWithoutNotifyingListeners(text: String?) {
        binding.fromSearchView.setTextWithoutNotifyingListener(text)
    }

    fun setNextFocusForwardIdFrom(viewId: Int) {
        // NimSearchView overrides this to set the target on its clear icon rather than on itself.
        binding.fromSearchView.setNextFocusForwardId(viewId)
    }

    fun setToFieldHint(hintResourceId: Int) {
        binding.toSearchView.input.setText("")
        binding.toSearchView.input.setHint(hintResourceId)
    }

    fun setToFieldListener(listener: NimSearchView.SearchListener?) {
        binding.toSearchView.listener = listener
    }

    fun setToText(text: String?) {
        binding.toSearchView.text = text
    }

    fun setToTextWithoutNotifyingListeners(text: String?) {
        binding.toSearchView.setTextWithoutNotifyingListener(text)
    }
}
