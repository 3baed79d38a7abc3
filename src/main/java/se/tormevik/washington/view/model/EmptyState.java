package se.tormevik.washington.view.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * Loading state without content.
 */
@StabilityInferred(parameters = 1)
public final class EmptyState extends LoadingState {
    public static final int $stable = 0;

    public EmptyState() {
        // Not shown, with no texts and no error.
        super(false, null, null, null);
    }
}
