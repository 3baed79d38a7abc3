/*
 * Reports lifecycle starts and stops to ForegroundTracker once an instance is added as an observer
 * of some lifecycle: ON_START marks the app foreground and ON_STOP marks it background.
 */
package se.tormevik.washington

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

@StabilityInferred(parameters = 1)
class ForegroundBackgroundListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        ForegroundTracker.setForeground(false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        ForegroundTracker.setForeground(true)
    }
}
