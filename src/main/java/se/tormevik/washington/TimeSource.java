package se.tormevik.washington;

import androidx.annotation.NonNull;

import java.util.Date;

/**
 * Supplies the current time and a way to trigger resynchronization.
 */
public interface TimeSource {
    /**
     * Callers may rely on a non-null Date.
     */
    @NonNull
    Date now();
    /**
     * May start asynchronous work; the effect can arrive later.
     */
    void refresh();
}
