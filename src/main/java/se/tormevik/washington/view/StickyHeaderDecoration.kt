/*
 * Draws a header over the top of a RecyclerView for its first visible item, reusing one binding
 * obtained from the ViewBindingAdapter. On each draw the adapter resolves a layout id for the top
 * item's position, shifted back by offsetFetcher, and binds it into the cached binding. The
 * decoration then measures the header to the list width. If the child beneath the header's bottom
 * edge can be bound, the header is drawn shifted up so that its bottom meets that child's top,
 * giving a push-off effect; otherwise it is drawn at the top.
 */
package se.tormevik.washington.view

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

@StabilityInferred(parameters = 0)
class StickyHeaderDecoration<T : ViewBinding>(
    private val listener: ViewBindingAdapter<T>,
    private val offsetFetcher: () -> Int = { 0 }
) : RecyclerView.ItemDecoration() {

    // Created on the first draw and then reused, so each frame rebinds the same view instead of
    // inflating a new one.
    private var cachedBinding: T? = null
    // Rewritten on every measure; it stays 0 until a header has been measured.
    var headerHeight: Int = 0

    @Suppress("DuplicatedCode")
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // An empty list has no child at index 0, so nothing is drawn.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        if (topChildPosition == RecyclerView.NO_POSITION) return

        // For example, with an offset of 2 the top child at adapter position 5 is looked up as
        // position 3.
        val actualPosition = topChildPosition - offsetFetcher()
        val binding = getBinding(parent)
        val layoutId = listener.resolveLayoutId(actualPosition)
        // A null layout id means the top item has no header, so nothing is drawn.
        if (layoutId != null) {
            listener.bindItem(layoutId, binding)

            binding.root.let {
                // This must run before the search below, which reads the header's bottom and the
                // headerHeight set here.
                it.measureAndLayout(parent)
                val childInContact =
                    it.findChildUnderOffset(parent, it.bottom, layoutId)
                // Only a child the listener can bind pushes the header; any other child lets the
                // header sit on top of it.
                if (childInContact != null &&
                    listener.canBind(parent.getChildAdapterPosition(childInContact) - offsetFetcher())
                ) {
                    it.drawPushedHeader(c, childInContact)
                    return
                }
                it.drawInline(c)
            }
        }
    }

    private fun View.drawInline(c: Canvas) {
        c.save()
        // Draws at the list's top-left corner; translating by zero leaves the canvas where it is.
        c.translate(0f, 0f)
        this.draw(c)
        c.restore()
    }

    private fun View.drawPushedHeader(c: Canvas, childInContact: View) {
        c.save()
        // With a header height of 60 and a contact child top of 40, the shift is -20. The header's
        // bottom then sits at the child's top, and its upper 20 px slide off screen.
        c.translate(0f, (childInContact.top - this.height).toFloat())
        this.draw(c)
        c.restore()
    }

    private fun View.measureAndLayout(parent: RecyclerView) {
        // Width is forced to the list width and height is left unspecified; getChildMeasureSpec
        // then removes the list's padding and applies the header's own layout params, which must
        // be set.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        measure(
            ViewGroup.getChildMeasureSpec(
                widthSpec,
                parent.paddingLeft + parent.paddingRight,
                this.layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
                heightSpec,
                parent.paddingTop + parent.paddingBottom,
                this.layoutParams.height
            )
        )
        // Laid out at the origin; the measured height is stored in headerHeight as a side effect.
        layout(0, 0, measuredWidth, measuredHeight.also { headerHeight = it })
    }

    private fun getBinding(parent: RecyclerView) =
        cachedBinding ?: listener.createBinding(parent).also {
            cachedBinding = it
        }

    // Returns the child spanning the given vertical offset, accounting for the header height.
    private fun View.findChildUnderOffset(
        rv: RecyclerView,
        offset: Int,
        layoutId: Int
    ): View? {

        for (i in 0 until rv.childCount) {
            val adjacentChild = rv.getChildAt(i)
            // For a bindable child, the bottom is stretched by the difference between the header
            // height and the child's height. For example, a header of 60 and a child of 40 give an
            // outOffset of 20.
            val outOffset =
                if (layoutId != i && listener.canBind(
                        rv.getChildAdapterPosition(adjacentChild) - offsetFetcher()
                    )
                ) {
                    val heightDiff = headerHeight - adjacentChild.height
                    heightDiff
                } else {
                    0
                }
            // A child that starts at or above the list's top keeps its real bottom.
            val childBottom = if (adjacentChild.top > 0) {
                adjacentChild.bottom + outOffset
            } else {
                adjacentChild.bottom
            }

            // Returns the first child, in child order, whose span from top up to childBottom
            // contains the offset; returns null when none does.
            if (childBottom > offset && adjacentChild.top <= offset) {
                return adjacentChild
            }
        }

        return null
    }
}
