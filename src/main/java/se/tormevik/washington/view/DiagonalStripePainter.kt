package se.tormevik.washington.view

import android.graphics.Canvas
import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

/**
 * Class that paints diagonal stripe in a rectangle area.
 *
 * @param strokeWidth Stroke width of the paint object.
 * @param stripeSpacing Spacing between stripes on the vertical axis.
 * @param color Color of the stripes.
 */
class DiagonalStripePainter(private val strokeWidth: Float, private val stripeSpacing: Float, color: Int) {

    /** The paint object that will be used to draw the stripes. */
    private val paint = Paint()

    private var phaseOffset = 0f
    private var width = 0f
    private var stripeOffset = 0f
    private var height = 0f
    private var clipLeft = 0f

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = color
        // Reduce or remove jagged edges:
        paint.isAntiAlias = true
    }

    private companion object {
        const val angle = -Math.PI / 4
    }

    /** Draws the stripes on a rectangle that is stored in this class. */
    fun draw(canvas: Canvas) {
        canvas.save()
        // The clip starts at clipLeft, so only the stripes to its right are visible, even though
        // every line is drawn from x = 0.
        canvas.clipRect(clipLeft, 0f, width, height)
        var y = phaseOffset

        // A stripe is drawn while its right end stays within the height; because stripeOffset is
        // negative, the left end can go below the height and is clipped.
        while (y + stripeOffset <= height) {
            canvas.drawLine(0f, y, width, y + stripeOffset, paint)
            y += stripeSpacing
        }

        canvas.restore()
    }

    /** Stores the area and the phase of the stripes. */
    fun setGeometry(justifiedWidth: Int, unjustifiedHeight: Int, left: Int, phase: Int) {
        // The phase is reduced to within one spacing and negated, so the first stripe starts at or
        // above the top edge and stripes keep their position as the phase changes.
        phaseOffset = -phase % stripeSpacing
        // The angle is -45°, so the diagonal is width·√2 and stripeOffset is -width; for a width
        // of 100, each line falls 100 px from left to right.
        val diagonal = justifiedWidth / cos(angle)
        width = justifiedWidth.toFloat()
        stripeOffset = (diagonal * sin(angle)).toFloat()
        height = unjustifiedHeight.toFloat()
        clipLeft = left.toFloat()
    }
}
