/*
 * Draws one stop on a route timeline: a ring that is filled when passed, vertical line pieces
 * above and below it, and a diagonal slash when cancelled. configure sets paints, sizes and flags
 * and listens for the layout of a chosen view. onLayout works out the geometry from that view's
 * position, and onDraw draws from those stored values. The aligned view's first layout change
 * calls requestLayout, so the dot is centred again once that view has been placed.
 */
package se.tormevik.washington.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero

class RouteLinkStopDetailsLineIndicator @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnLayoutChangeListener {
    private val linePaint = Paint()
    private val ringPaint = Paint()
    private val fillPaint = Paint()
    private var centerX = 0
    private var centerY = 0
    private var outerRadius = 0
    private var innerRadius = 0
    private var isFirst = false
    private var isPassed = false
    private var isCanceled = false
    private var isLast = false
    private var topLineEndY = 0
    private var bottomLineStartY = 0
    private var leftX = 0
    private var rightX = 0
    private var lineBottomY = 0
    private var lineTopY = 0
    private var alignView: View? = null

    init {
        // ViewGroups skip onDraw by default; without this nothing would be drawn.
        setWillNotDraw(false)
    }

    private fun drawDots(canvas: Canvas) {
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), outerRadius.toFloat(), ringPaint)
        if (isPassed) {
            canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), innerRadius.toFloat(), fillPaint)
        }
    }

    /**
     * The line pieces stop at the ring's outer edge; the first stop has no line above it and the
     * last stop has no line below it.
     */
    private fun drawVerticalLines(canvas: Canvas) {
        if (!isFirst) {
            canvas.drawLine(
                centerX.toFloat(),
                0f,
                centerX.toFloat(),
                topLineEndY.toFloat(),
                linePaint
            )
        }
        if (!isLast) {
            canvas.drawLine(
                centerX.toFloat(),
                bottomLineStartY.toFloat(),
                centerX.toFloat(),
                bottom.toFloat(),
                linePaint
            )
        }
    }

    /**
     * Runs from the lower left to the upper right of the square around the ring.
     */
    private fun drawCanceledLine(canvas: Canvas) {
        canvas.drawLine(
            leftX.toFloat(), lineBottomY.toFloat(), rightX.toFloat(), lineTopY.toFloat(), linePaint
        )
    }

    fun configure(
        color: Int,
        isPassed: Boolean,
        isStartOrEnd: Boolean,
        isFirst: Boolean,
        isLast: Boolean,
        isCanceled: Boolean,
        alignTo: View
    ) {
        this.isPassed = isPassed
        this.isFirst = isFirst
        this.isLast = isLast
        val stroke = resources.getDimensionPixelSize(R.dimen.stop_line_indicator_thickness)
        linePaint.color = color
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = stroke.toFloat()
        linePaint.flags = Paint.ANTI_ALIAS_FLAG
        ringPaint.strokeWidth = stroke.toFloat()
        ringPaint.color = color
        ringPaint.style = Paint.Style.STROKE
        ringPaint.flags = Paint.ANTI_ALIAS_FLAG
        fillPaint.color = color
        fillPaint.style = Paint.Style.FILL
        fillPaint.flags = Paint.ANTI_ALIAS_FLAG
        // Start and end stops get the larger circle sizes.
        val outerResId =
            if (isStartOrEnd) R.dimen.stop_line_indicator_large_outer_circle_diameter else R.dimen.stop_line_indicator_small_outer_circle_diameter
        val innerResId =
            if (isStartOrEnd) R.dimen.stop_line_indicator_large_inner_circle_diameter else R.dimen.stop_line_indicator_small_inner_circle_diameter
        // The dimens are diameters, so they are halved with integer division; a diameter of 15px
        // gives a radius of 7.
        outerRadius = resources.getDimensionPixelSize(outerResId) / 2
        innerRadius = resources.getDimensionPixelSize(innerResId) / 2
        // The listener removes itself after its first call in onLayoutChange.
        alignTo.addOnLayoutChangeListener(this)
        alignView = alignTo
        this.isCanceled = isCanceled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas)
        drawVerticalLines(canvas)
        if (isCanceled) {
            drawCanceledLine(canvas)
        }
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Vertically center the dot on the view it is aligned to
        val alignTop = alignView?.y?.toInt().intOrZero()
        val alignHeight = alignView?.height.intOrZero()
        // Example: align y 20 and height 48 give centerY 44; with outerRadius 8 the top line ends
        // at 36, the bottom line starts at 52, and the slash runs from (centerX-8, 52) to
        // (centerX+8, 36).
        centerY = alignTop + (alignHeight / 2)
        centerX = width / 2
        topLineEndY = centerY - outerRadius
        bottomLineStartY = centerY + outerRadius
        lineBottomY = centerY + outerRadius
        lineTopY = centerY - outerRadius
        leftX = centerX - outerRadius
        rightX = centerX + outerRadius
    }

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Only the first layout of the aligned view is needed
        alignView?.removeOnLayoutChangeListener(this)
        // Forces onLayout to run again so the geometry uses the aligned view's new position.
        requestLayout()
    }
}
