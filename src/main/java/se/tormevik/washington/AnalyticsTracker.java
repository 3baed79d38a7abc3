/*
 * Contract for analytics: naming the screen an activity shows and logging named events with
 * parameter bundles.
 */
package se.tormevik.washington;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsTracker {

    void setScreenName(@NonNull Activity activity, @NonNull String screenName);

    void logEvent(@NonNull String event, @NonNull Bundle bundle);
}
