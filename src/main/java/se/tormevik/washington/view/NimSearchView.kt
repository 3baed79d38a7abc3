/*
 * A search field made of an EditText, an optional prefix label and a clear icon, configured from
 * styled XML attributes. The editor-action submit hook is always installed. The text watcher,
 * focus handling, clear button and accessibility text are wired only when attributes are present.
 * Events go to an optional SearchListener. The prefix is tinted with the hint colour while the
 * field is unfocused and empty. In button mode the input is disabled and clicks are reported
 * through onClicked.
 */
package se.tormevik.washington.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.NimSearchViewBinding
import se.tormevik.washington.utils.AccessibilityHelper
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show

@SuppressLint("ClickableViewAccessibility")
class NimSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    //region Binding Properties
    private val binding = NimSearchViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Exposed so a containing view can focus, select or set text on the EditText directly.
     */
    val input: EditText = binding.input
    val prefix: TextView = binding.prefix
    //endregion

    //region Private Properties
    private var textColor: ColorStateList? = null
    /**
     * Stays 0 unless attributes are read. refreshPrefix uses it for the prefix in the idle, empty
     * state.
     */
    private var hintColor: Int = 0

    /**
     * Used whenever the field is not focused, and always in button mode.
     */
    private var defaultBackground: Drawable? = null
    @DrawableRes
    private var focusedBackgroundResId: Int = 0
    //endregion

    //region Public Properties
    var listener: SearchListener? = null
    /**
     * The setter refreshes the prefix right away, so its colour matches the new text.
     */
    var text: String?
        get() = binding.input.text.toString()
        set(value) {
            binding.input.setText(value)
            refreshPrefix()
        }
    //endregion

    private var ignoringTextChanges = false

    init {
        // Returning true marks every editor action as handled, after reporting the current text
        // through onTextSubmitted.
        binding.input.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            listener?.onTextSubmitted(binding.input.text.toString())
            true
        }

        // A view built in code without attributes skips everything below.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.NimSearchView, 0, 0)
            val hintResId: Int
            val prefixResId: Int
            val useAsButton: Boolean
            // The finally block recycles the TypedArray even if reading an attribute throws.
            try {
                hintResId = array.getResourceId(2, 0)
                textColor = array.getColorStateList(5)
                if (textColor == null) {
                    textColor = ContextCompat.getColorStateList(context, se.ostgotatrafiken.washington.R.color.custom_search_field_text_color)
                }
                hintColor = array.getColor(
                    3,
                    ContextCompat.getColor(context, se.ostgotatrafiken.washington.R.color.text_default)
                )
                prefixResId = array.getResourceId(4, 0)
                focusedBackgroundResId = array.getResourceId(0, se.ostgotatrafiken.washington.R.drawable.input_field_shape_focused_nim)
                useAsButton = array.getBoolean(6, false)
            } finally {
                array.recycle()
            }

            // Captured before setUseAsButton replaces the background, so an XML background is kept
            // as the unfocused one.
            defaultBackground = background ?: AppCompatResources.getDrawable(context, se.ostgotatrafiken.washington.R.drawable.input_field_shape_nim)
            setUseAsButton(useAsButton)
            binding.clearIcon.hide()

            if (hintResId != 0) {
                binding.input.setHint(hintResId)
            }
            if (prefixResId != 0) {
                binding.prefix.setText(prefixResId)
                show(binding.prefix)
            }

            binding.input.setTextColor(textColor)
            binding.input.setHintTextColor(hintColor)
            binding.input.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // refreshPrefix runs for every change, including suppressed ones. The flag is then
                // cleared, so only one change is ignored. For example,
                // setTextWithoutNotifyingListener("A") leaves the clear icon and the listener
                // untouched for that edit.
                override fun afterTextChanged(s: Editable) {
                    refreshPrefix()

                    if (ignoringTextChanges) {
                        ignoringTextChanges = false
                        return
                    }

                    // The clear icon shows only while the field is focused and non-empty.
                    binding.clearIcon.setVisible(binding.input.hasFocus() && s.toString().isNotEmpty())
                    listener?.onTextChanged(s.toString())
                }
            })
            binding.input.setOnFocusChangeListener { _, hasFocus ->
                background = when {
                    // Button mode never shows the focused background.
                    useAsButton -> defaultBackground
                    hasFocus -> AppCompatResources.getDrawable(context, focusedBackgroundResId)
                    else -> defaultBackground
                }

                if (hasFocus) {
                    if (binding.input.length() > 0) {
                        // Posting delays the caret move until a later pass of the UI loop, so it
                        // lands at the end once focus handling has run.
                        post {
                            binding.input.setSelection(binding.input.length())
                        }
                        show(binding.clearIcon)
                    }
                } else if (!binding.clearIcon.hasFocus()) {
                    binding.clearIcon.hide()
                }
                if (hasFocus) listener?.onFocusGained(binding.input)
                refreshPrefix()
            }
            binding.clearIcon.setOnClickListener {
                // This setText fires the watcher first, giving onTextChanged(""), and then
                // onClearRequested.
                binding.input.setText("")
                listener?.onClearRequested()
            }
            refreshPrefix()

            setupAccessibility()
        }
    }

    private fun setupAccessibility() {
        // The spoken text becomes a formatted string of the prefix followed by the field's own
        // text.
        AccessibilityHelper.setAccessibilityInfoHandler(binding.input) { _, info ->
            info.text = binding.input.context.getString(
                se.ostgotatrafiken.washington.R.string.content_description_custom_search_view, binding.prefix.text, info.text
            )
        }
    }

    private fun refreshPrefix() {
        // Nothing happens while the prefix is hidden, which is the case when no prefix attribute
        // was given.
        if (prefix.visibility == VISIBLE) {
            if (!binding.input.hasFocus() && TextUtils.isEmpty(binding.input.text)) {
                binding.prefix.setTextColor(hintColor)
            } else {
                binding.prefix.setTextColor(textColor)
            }
        }
    }

    /**
     * true disables every kind of interaction on the input and reports clicks on rootView through
     * onClicked. false makes the input fully interactive again.
     */
    private fun setUseAsButton(useAsButton: Boolean) {
        if (useAsButton) {
            binding.input.isFocusable = false
            binding.input.isClickable = false
            binding.input.isLongClickable = false
            binding.input.isEnabled = false
            rootView.setOnClickListener {
                listener?.onClicked()
            }

            background = AppCompatResources.getDrawable(context, se.ostgotatrafiken.washington.R.drawable.input_field_shape_nim)
        } else {
            binding.input.isFocusable = true
            binding.input.isClickable = true
            binding.input.isLongClickable = true
            binding.input.isEnabled = true
        }
    }

    fun setHint(hintResId: Int) {
        binding.input.setHint(hintResId)
    }

    fun setTextWithoutNotifyingListener(text: String?) {
        // Set before setText so that the watcher's next afterTextChanged skips the clear icon and
        // the listener.
        ignoringTextChanges = true
        binding.input.setText(text)
        refreshPrefix()
    }

    override fun setNextFocusForwardId(nextFocusForwardId: Int) {
        // Focus moves forward from the clear icon, so the target is stored there. The getter reads
        // it back from the same place.
        binding.clearIcon.nextFocusForwardId = nextFocusForwardId
    }

    override fun getNextFocusForwardId(): Int {
        return binding.clearIcon.nextFocusForwardId
    }

    /**
     * Every callback has an empty default, so subclasses override only the ones they need.
     */
    abstract class SearchListener {
        open fun onTextSubmitted(text: String) {}
        open fun onFocusGained(editText: EditText) {}
        open fun onTextChanged(text: String) {}
        open fun onClicked() {}
        open fun onClearRequested() {}
    }
}
