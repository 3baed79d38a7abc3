/*
 * Adds a modifier that paints a dashed stroke along a shape's outline, on top of whatever the
 * element draws.
 */
package se.tormevik.washington.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

/**
 * Draws a dashed outline of [shape] over the content: [border] wide, dashes of [dashLength]
 * separated by [gapLength].
 */
fun Modifier.outlinedShape(border: Dp, color: Color, shape: Shape, dashLength: Dp, gapLength: Dp): Modifier =
    drawWithContent {
        // Content is drawn first so the dashes land over it instead of being covered.
        drawContent()
        // The outline is rebuilt on every draw from the current size and layout direction, so it
        // follows resizing and right-to-left mirroring.
        val path = Path().apply { addOutline(shape.createOutline(size, layoutDirection, this@drawWithContent)) }
        // The stroke is centred on the path, so half its width falls outside the shape's bounds;
        // the interval array alternates on and off lengths in pixels.
        drawPath(
            path,
            color,
            style = Stroke(
                width = border.toPx(),
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()))
            )
        )
    }
