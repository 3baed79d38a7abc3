/*
 * Scrolls a NestedScrollView to the RecyclerView child at position. It scrolls at once if the list
 * has finished layout with nothing pending. Otherwise it waits for the next layout pass, when the
 * child views exist.
 */
package se.tormevik.washington.inbox

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import se.tormevik.utilities.scrollToChild

fun scrollWhenLaidOut(recyclerView: RecyclerView, scrollView: NestedScrollView, position: Int) {
    if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
        recyclerView.scrollToChild(position, scrollView)
    } else {
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing the listener before scrolling makes it one-shot, so later layout passes
                // don't pull the scroll position back.
                view.removeOnLayoutChangeListener(this)
                recyclerView.scrollToChild(position, scrollView)
            }
        })
    }
}
