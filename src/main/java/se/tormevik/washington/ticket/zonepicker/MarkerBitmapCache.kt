/*
 * Keeps one numbered marker bitmap per travel point and draws the label onto the shared base
 * bitmap only when that point's index changes. Both public methods are synchronized on the cache.
 */
package se.tormevik.washington.ticket.zonepicker

import android.graphics.Bitmap
import se.tormevik.utilities.BitmapUtils
import se.tormevik.washington.view.model.TravelPointViewModel

class MarkerBitmapCache(private val baseMarker: Bitmap, private val textSize: Int) {
    private val bitmapCache: MutableMap<TravelPointViewModel, Pair<Int, Bitmap>> = LinkedHashMap()

    private fun drawLabel(index: Int): Bitmap {
        return BitmapUtils.drawTextOnBitmap(baseMarker, index.toString(), textSize, -0x1, 0.5f, 0.37f)
    }

    @Synchronized
    fun remove(travelPoint: TravelPointViewModel) {
        bitmapCache.remove(travelPoint)
    }

    @Synchronized
    fun getMarker(travelPoint: TravelPointViewModel, index: Int): Bitmap {
        var cached = bitmapCache[travelPoint]
        // An entry drawn for a different index is discarded, so a reordered point is redrawn and
        // its entry replaced. For example, index 2 is drawn with the label 3.
        if (cached?.first != index) {
            cached = null
        }
        return cached?.second ?: run {
            // Marker labels are shown one-based
            val bmp = drawLabel(index + 1)
            bitmapCache[travelPoint] = Pair(index, bmp)
            bmp
        }
    }
}
