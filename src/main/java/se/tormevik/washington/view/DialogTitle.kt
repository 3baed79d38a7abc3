/*
 * Measures the title normally. If its last line ends in an ellipsis, it allows a second line,
 * changes the text to the platform's medium text appearance size and measures again.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import androidx.appcompat.widget.AppCompatTextView
import se.ostgotatrafiken.washington.R

/**
 * Dialog title view that switches to two lines with the medium text size
 * when its text does not fit on a single line.
 */
class DialogTitle : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val myLayout = layout
        if (myLayout != null) {
            val lines = myLayout.lineCount
            if (lines > 0) {
                // Only the last line is checked, and a nonzero count means the text was truncated
                // there.
                val ellipsisCount = myLayout.getEllipsisCount(lines - 1)
                if (ellipsisCount > 0) {
                    isSingleLine = false
                    setMaxLines(2)

                    // Resolves textSize from the medium appearance attribute, falling back to the
                    // TextAppearance_Medium style.
                    val textSizeSpec = context.obtainStyledAttributes(null, R.styleable.TextAppearance, android.R.attr.textAppearanceMedium, android.R.style.TextAppearance_Medium);
                    val textSizeAttr = textSizeSpec.getDimensionPixelSize(
                            R.styleable.TextAppearance_android_textSize, 0)
                    // A zero result means no size was found, so the current text size is kept.
                    if (textSizeAttr != 0) {
                        setTextSize(COMPLEX_UNIT_PX, textSizeAttr.toFloat())
                    }

                    textSizeSpec.recycle()

                    // Measuring again lets the new line count and text size take effect in this
                    // same pass.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
        }
    }
}
