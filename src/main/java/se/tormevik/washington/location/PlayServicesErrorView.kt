/*
 * Holds the views that show a Play Services error with an update button, and keeps the activity
 * only through a weak reference.
 */
package se.tormevik.washington.location

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView

import java.lang.ref.WeakReference

class PlayServicesErrorView(val infoText: TextView,
                            val updateButton: Button,
                            val playServicesUpdateView: View,
                            activity: Activity?) {
    val activityRef = WeakReference(activity)
}
