/*
 * Keeps a process-wide foreground flag in a static field that setForeground writes and
 * isForeground reads. registerListener attaches a ForegroundBackgroundListener observer to the
 * process lifecycle obtained from ProcessLifecycleOwner.
 */
package se.tormevik.washington;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import kotlin.jvm.JvmStatic;

@StabilityInferred(parameters = 0)
public final class ForegroundTracker {
    /**
     * Whether or not the app is in the foreground.
     */
    private static boolean foreground = false;
    public static final ForegroundTracker INSTANCE = new ForegroundTracker();
    public static final int STABILITY = 8;

    /**
     * Each call adds a newly made observer, so calling it more than once registers several
     * listeners.
     */
    @JvmStatic
    public static final void registerListener() {
        LifecycleOwner lifecycleOwner = ProcessLifecycleOwner.Companion.get();
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        LifecycleObserver foregroundBackgroundListener = new ForegroundBackgroundListener();
        lifecycle.addObserver(foregroundBackgroundListener);
    }

    @JvmStatic
    public static void reset() {
    }

    /**
     * The field is static, so every caller in the process sees this value until the next call.
     */
    public static final void setForeground(boolean value) {
        foreground = value;
    }

    public static final boolean isForeground() {
        return foreground;
    }

    private ForegroundTracker() {
    }
}
