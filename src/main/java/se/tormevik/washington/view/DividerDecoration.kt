package se.tormevik.washington.view

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.utilities.intOrZero

/** Decorator used to display a divider in the list. */
class DividerDecoration(private val divider: Drawable?, @IdRes private val dividerAnchorId: Int? = null) : RecyclerView.ItemDecoration() {

    /** Draw divider for all items except the last one. */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        val dividerRight = parent.width - parent.paddingRight
        // Subtracting two leaves out the last visible child; with zero or one child the range is
        // empty and nothing is drawn.
        val lastIndex = parent.childCount - 2 // Removes the view from last not to apply the decoration to

        for (index in 0..lastIndex) {

            val child = parent.getChildAt(index)
            // The divider is indented to the anchor view's left edge when it exists in the child;
            // otherwise it starts at the parent's left padding.
            val dividerLeft: Int = if (dividerAnchorId != null) (child as? ViewGroup)?.findViewById<View?>(dividerAnchorId)?.left
                    ?: parent.paddingLeft else parent.paddingLeft
            val params = child.layoutParams as RecyclerView.LayoutParams

            val dividerTop = child.bottom + params.bottomMargin
            // A null divider gives a zero height and nothing is drawn.
            val dividerBottom = dividerTop + (divider?.intrinsicHeight.intOrZero())

            divider?.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider?.draw(canvas)
        }
    }
}
