/*
 * Holds two DataStore string preference keys, one for deviations JSON and one for subscriptions
 * JSON, created once and returned by static getters.
 */
package se.tormevik.washington.data.dataprovider;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

import org.jetbrains.annotations.NotNull;

public final class PreferenceKeysKt {

    /**
     * The key name identifies the stored value, so changing it leaves earlier data unread.
     */
    @NotNull
    private static final Preferences.Key<String> DEVIATIONS_JSON_KEY = PreferencesKeys.stringKey("deviations_json");

    @NotNull
    private static final Preferences.Key<String> SUBSCRIPTIONS_JSON_KEY =
            PreferencesKeys.stringKey("subscriptions_json");

    public static final Preferences.Key<String> getDeviationsJsonKey() {
        return DEVIATIONS_JSON_KEY;
    }

    public static final Preferences.Key<String> getSubscriptionsJsonKey() {
        return SUBSCRIPTIONS_JSON_KEY;
    }
}
