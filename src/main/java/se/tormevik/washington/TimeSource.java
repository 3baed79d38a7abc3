/*
 * Clock contract: now() returns a non-null Date, and refresh() requests an update.
 */
package se.tormevik.washington;

import java.util.Date;

public interface TimeSource {
    @androidx.annotation.NonNull
    Date now();
    void refresh();
}
