/*
 * Gives Google Maps a custom info window that shows the marker's title in one reused view. A
 * marker without a title returns null, so the map falls back to getInfoContents and then to its
 * default window.
 */
package se.tormevik.washington.search

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding2.StopInfoWindowBinding
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class MarkerInfoWindowAdapter(context: Context) : GoogleMap.InfoWindowAdapter {

    /**
     * Inflated once with no parent, so every marker's window shares this view and the last title
     * written.
     */
    @SuppressLint("InflateParams")
    val binding = StopInfoWindowBinding.inflate(LayoutInflater.from(context))

    override fun getInfoWindow(marker: Marker): ConstraintLayout? {
        return marker.title?.let {
            binding.positionIndicatorTitle.text = it
            binding.root
        }
    }

    override fun getInfoContents(marker: Marker): Nothing? {
        // No custom contents; the whole window is supplied by getInfoWindow
        return null;
    }
}
