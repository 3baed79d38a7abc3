/*
 * Holds the views of one stop row, looked up once when the holder is created, so
 * StopDetailsAdapter can rebind recycled rows without searching the layout again.
 */
package se.tormevik.washington.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R

class StopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each field has a non-null type, so a layout missing any of these ids fails with an exception
     * when the holder is constructed.
     */
    val stopNameView: TextView = itemView.findViewById(R.id.stopName)
    val departureTimePlaceholderView: TextView = itemView.findViewById(R.id.departureTimePlaceholder)
    val departureTimeView: TextView = itemView.findViewById(R.id.departureTime)
    val cancelledTimeView: TextView = itemView.findViewById(R.id.cancelledTime)
    val totalTravelTimeView: TextView = itemView.findViewById(R.id.totalTravelTime)
    val lineIndicator: RouteLinkStopDetailsLineIndicator = itemView.findViewById(R.id.lineIndicator)
    val positionInfoView: TextView = itemView.findViewById(R.id.positionInfo)
    val cancelledTextView: TextView = itemView.findViewById(R.id.cancelledText)
}
