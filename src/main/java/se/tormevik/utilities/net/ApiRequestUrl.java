package se.tormevik.utilities.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The URL of a request. A wildcard given at construction is replaced by the app's registration id
 * each time the URL is read, so a request queued before the registration gets the id it is sent with.
 */
public class ApiRequestUrl {
    /**
     * Set when the app holds a registration; null before the first one.
     */
    @Nullable
    public static volatile String clientRegistrationId;

    private final String mUrl;
    @Nullable
    private final String mWildcard;

    public ApiRequestUrl(@NonNull String url) {
        this(url, null);
    }

    public ApiRequestUrl(@NonNull String url, @Nullable String wildcard) {
        mUrl = url;
        mWildcard = wildcard;
    }

    @NonNull
    @Override
    public String toString() {
        final String registrationId = clientRegistrationId;
        // Without a registration id the wildcard is sent as it is.
        if (mWildcard == null || registrationId == null) {
            return mUrl;
        }
        return mUrl.replace(mWildcard, registrationId);
    }
}
