package se.tormevik.washington.net;

import se.tormevik.washington.injection.AppContainer;

/**
 * Globally valid application constants.
 */
public final class AppConstants
{
    /**
     * The base server api url, provided by the app container.
     */
    public static final String BASE_URL = AppContainer.getBaseUrl();

    /**
     * Not instantiable; the class holds constants only.
     */
    private AppConstants() { }
}
