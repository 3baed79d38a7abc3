package se.tormevik.washington.accessibility;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Implemented by views that supply their own accessibility label.
 */
public interface AccessibilityLabelProvider {
    /**
     * Returns the accessibility label for the current view.
     */
    @NonNull
    public String getLabel(@NonNull Context context);
}
