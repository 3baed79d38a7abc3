/*
 * Lets any dialog report a chosen stop, optionally with line and route numbers, to its host
 * activity through the fragment result API. The dialog then closes itself.
 */
package se.tormevik.washington

import android.os.Bundle
import androidx.fragment.app.DialogFragment

fun DialogFragment.setStopResult(stopId: String, lineNumber: String? = null, routeNumber: String? = null)
{
    val supportFragmentManager = requireActivity().supportFragmentManager
    val result = Bundle().apply {
        putString("SELECTED_STOP_ID", stopId)
        // Null line or route numbers are stored as null entries, so readers receive null for them.
        putString("SELECTED_LINE_NUMBER", lineNumber)
        putString("SELECTED_ROUTE_NUMBER", routeNumber)
    }
    // The request key must match the listener registered on the activity's fragment manager.
    supportFragmentManager.setFragmentResult("SELECTED_STOP_ID", result)
    dismiss()
}

private const val DEFAULT_LIMIT = 5
