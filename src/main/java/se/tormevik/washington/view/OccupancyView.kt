/*
 * Draws a row of five traveller figures, each made of a left and a right half. setOccupancy tints
 * those ten halves so that the number tinted active grows with the percentage.
 */
package se.tormevik.washington.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import se.ostgotatrafiken.washington.R

class OccupancyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {

    init {
        orientation = HORIZONTAL
        for (i in 0 until 5) {
            // Adds five children, and setOccupancy splits the percentage across whatever
            // childCount is.
            LayoutInflater.from(context).inflate(R.layout.occupancy_traveller, this)
        }
    }

    fun setOccupancy(occupancyPercentage: Int) {
        for (i in 0 until childCount) {
            // Half k (k = 2i or 2i+1) is active when the fraction is strictly above k/10. At 35,
            // 0.35 exceeds 0, 0.1, 0.2 and 0.3, so the first two figures are fully active. At 0
            // nothing is active; at 10 only the first left half is.
            val left = occupancyPercentage / 100f > i*2f / (childCount*2f)
            val right = occupancyPercentage / 100f > (i*2f + 1) / (childCount*2f)

            ImageViewCompat.setImageTintList(
                    getChildAt(i).findViewById(R.id.occupancyLeft),
                    ColorStateList.valueOf(ContextCompat.getColor(context, if (left) R.color.occupancyTravellerActive else R.color.occupancyTraveller))
            )

            ImageViewCompat.setImageTintList(
                    getChildAt(i).findViewById(R.id.occupancyRight),
                    ColorStateList.valueOf(ContextCompat.getColor(context, if (right) R.color.occupancyTravellerActive else R.color.occupancyTraveller))
            )
        }
    }
}
