package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import se.tormevik.washington.utils.fitsInSingleLine
import se.tormevik.washington.utils.ViewUtils

/**
 * Before each layout pass, hands every child to [ViewUtils.setVisible] together with whether it fits:
 * text views as judged by [CheckBoxHelper.isFullyVisible], other views by not being measured too small in width.
 */
class ShowIfFullyVisible @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Visibility is decided here, before the parent lays children out, so children hidden now are
     * skipped by this pass. The test reads measured sizes, so it depends on onMeasure having run
     * first.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        (0 until childCount).map { getChildAt(it) }.forEach {
            with(ViewUtils) { it.setVisibilityState(
                when (it) {
                    is TextView -> it.fitsInSingleLine()
                    else -> (it.measuredWidthAndState and View.MEASURED_STATE_TOO_SMALL) == 0
                }, true
            ) }
        }
        super.onLayout(changed, left, top, right, bottom)
    }
}
