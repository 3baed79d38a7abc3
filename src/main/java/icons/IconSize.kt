package icons

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Point
import androidx.annotation.DrawableRes

/**
 * The pixel size of a bitmap drawable, read from its bounds without decoding the pixels.
 */
fun Resources.getWidthHeightFromIcon(@DrawableRes iconRes: Int): Point {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeResource(this, iconRes, options)
    return Point(options.outWidth, options.outHeight)
}
