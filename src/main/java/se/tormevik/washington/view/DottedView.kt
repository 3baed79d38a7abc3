package se.tormevik.washington.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import se.ostgotatrafiken.washington.R

/**
 * Draws a vertical column of filled circles whose diameter equals the view width, with each centre
 * two diameters below the previous one. onLayout computes the sizes that onDraw uses.
 */
class DottedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var width: Float = 0.0f
    private var radius: Float = 0.0f
    private var dotSpacing: Float = 0.0f
    private var diameter: Float = 0.0f
    private var dotCount: Int = 0

    private val dotPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.journeyRouteLinkTransitDot)
        style = Paint.Style.FILL
        flags = Paint.ANTI_ALIAS_FLAG
    }

    override fun onDraw(canvas: Canvas) {

        for (i in 0 until dotCount) {
            // Each circle sits at x = radius, and each centre is one spacing below the previous
            // one.
            canvas.drawCircle(radius, i * dotSpacing + radius, radius, dotPaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        width = (right - left).toFloat()
        radius = width / 2
        diameter = width
        dotSpacing = width + width
        // Example: a view 4 px wide and 20 px tall gives radius 2, spacing 8 and 20 / 8 = 2 dots,
        // centred at y 2 and 10.
        val spacing = dotSpacing.toInt()
        // A view without width has no room for dots
        dotCount = if (spacing > 0) (bottom - top) / spacing else 0
    }
}
