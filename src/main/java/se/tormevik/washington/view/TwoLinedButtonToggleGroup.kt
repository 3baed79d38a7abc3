package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * Limits every button added to this button group to at most two lines of text
 */
class TwoLinedButtonToggleGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialButtonToggleGroup(context, attrs, defStyleAttr) {
    /**
     * The limit is set after the parent has accepted the child, so buttons added from XML and from
     * code both get it.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Children that are not buttons are added unchanged.
        if (child is MaterialButton) {
            child.maxLines = 2
        }
    }
}
