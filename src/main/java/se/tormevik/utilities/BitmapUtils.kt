package se.tormevik.utilities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface

object BitmapUtils {

    /**
     * Draws the text on a copy of the bitmap, centred horizontally on xFraction of the width and
     * vertically on yFraction of the height.
     */
    @JvmStatic
    fun drawTextOnBitmap(
        bitmap: Bitmap,
        text: String,
        textSize: Int,
        color: Int,
        xFraction: Float,
        yFraction: Float
    ): Bitmap {
        val result = bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            this.textSize = textSize.toFloat()
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }
        val x = result.width * xFraction
        val y = result.height * yFraction - (paint.descent() + paint.ascent()) / 2
        Canvas(result).drawText(text, x, y, paint)
        return result
    }
}
