package se.tormevik.utilities.net;

import androidx.annotation.NonNull;

public interface UrlFilter {
    /**
     * @return True if the url should be ignored, false otherwise.
     */
    boolean isBlockedUrl(@NonNull String url);

    /**
     * @return True if the url is allowed, false otherwise.
     */
    boolean isAllowedUrl(@NonNull String url);
}
