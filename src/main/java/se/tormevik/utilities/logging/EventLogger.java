package se.tormevik.utilities.logging;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

//Interface to make adding of logging inside different parts of the activities simple
public interface EventLogger {
    /**
     * Each method logs one event; implementations build one message per call.
     */
    void logImageButtonPress(ImageButton view);
    void logTravelPointSearch(Activity activity, String hint);
    void logActivityResume(Activity activity);
    void logCustomEvent(String message);
    void logFragmentPause(Fragment fragment);
    void logFragmentResume(Fragment fragment);
    void logActivityPause(Activity activity);
    void logButtonPress(Button button);
}
