/*
 * Singleton that records, as one boolean in the app's SharedPreferences, whether the splash screen
 * has been tracked. getInstance creates the instance on first use from AppContainer's preferences,
 * and later calls return that same instance.
 */
package se.tormevik.washington.data.dataprovider;

import android.content.SharedPreferences;

import se.tormevik.washington.Chainable;
import se.tormevik.washington.injection.AppContainer;

/**
 * Remembers whether the splash screen has been tracked.
 */
public class SplashScreenTracker implements Chainable
{
    private static final String KEY_TRACK_SPLASH_SCREEN = "trackSplashScreen";

    private static SplashScreenTracker instance = null;

    private SharedPreferences preferences;

    private SplashScreenTracker(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    public static SplashScreenTracker getInstance()
    {
        if (instance == null)
        {
            instance = new SplashScreenTracker(AppContainer.getSharedPreferences());
        }
        return instance;
    }


    @Override
    public Chainable self()
    {
        return this;
    }

    public boolean isSplashScreenTracked()
    {
        // Reads false when the key was never written.
        return preferences.getBoolean(KEY_TRACK_SPLASH_SCREEN, false);
    }

    public void markSplashScreenTracked()
    {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean(KEY_TRACK_SPLASH_SCREEN, true).apply();
    }
}
