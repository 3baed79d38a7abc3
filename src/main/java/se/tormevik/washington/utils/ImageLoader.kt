/*
 * Decodes an image file on AppContainer.ioScope, downsampled against the screen height, and hands
 * it to an ImageView on the main dispatcher. The view's tag marks the latest request, so a result
 * arriving after the tag changed is dropped. A null decode result is dropped too.
 */
package se.tormevik.washington.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.washington.injection.AppContainer

object ImageLoader {

    fun loadInto(target: ImageView, filePath: String, tag: String, context: Context) {
        target.tag = tag

        AppContainer.ioScope.launch {
            // The view's minimumHeight, not its measured height, is what gets compared with the
            // screen height.
            val bitmap = decodeScaledBitmap(target.minimumHeight, filePath, context)

            withContext(Dispatchers.Main) {
                // Only apply the bitmap if the view has not been reused for another image meanwhile
                if (bitmap != null && target.tag == tag) {
                    target.setImageBitmap(bitmap)
                    ViewUtils.refresh(target.parent as View)
                }
            }
        }
    }

    private fun calculateSampleSize(viewSize: Int, displaySize: Int): Int {
        val sampleSize = if (viewSize > displaySize) {
            // Integer division, then a step up to the next even number above the ratio. For
            // example, 3000 over 1000 gives ratio 3 and size 4, ratio 2 also gives 4, and ratio 1
            // gives 2.
            val ratio = viewSize / displaySize
            if ((ratio + 1) % 2 == 0)
                ratio + 1
            else
                ratio + 2
        } else {
            1
        }
        return sampleSize
    }

    // screen height is used as the reference size instead of the view's measured size
    @Suppress("DEPRECATION")
    private fun decodeScaledBitmap(viewSize: Int, filePath: String, context: Context): Bitmap? {
        val displaySize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.currentWindowMetrics.bounds.height()
        } else {
            Point().let {
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getSize(it)
                it.y
            }
        }

        val options = BitmapFactory.Options()
        options.inSampleSize = calculateSampleSize(viewSize, displaySize)

        return BitmapFactory.decodeFile(filePath, options)
    }
}
