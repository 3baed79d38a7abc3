/*
 * Turns UI and lifecycle events into single-line text messages and writes each one to the injected
 * LogWriter at warning level under TAG. Every log method adds an event name and then one or two
 * key-value fields to one shared LogMessageBuilder. Each method ends with buildAndReset, so the
 * buffer is empty again before the next call. A message looks like 'ACTIVITY_RESUME | NAME:
 * MainActivity ', with a trailing space after the last field.
 */
package se.tormevik.utilities.logging;

import android.app.Activity;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import se.tormevik.utilities.Logger;

//Main implementation of the EventLogger
public class AnalyticsEventLogger implements EventLogger {
    /**
     * Event names lead each message; logButtonPress and logImageButtonPress both use
     * EVENT_BUTTON_PRESS, so they differ only in where the caption comes from.
     */
    private static final String EVENT_BUTTON_PRESS = "BUTTON_PRESS";
    private static final String EVENT_ACTIVITY_RESUME = "ACTIVITY_RESUME";
    private static final String EVENT_ACTIVITY_PAUSE = "ACTIVITY_PAUSE";
    private static final String EVENT_SEARCH_TRAVEL_POINTS = "SEARCH_TRAVEL_POINTS";
    private static final String EVENT_FRAGMENT_RESUME = "FRAGMENT_RESUME";
    private static final String EVENT_FRAGMENT_PAUSE = "FRAGMENT_PAUSE";
    private static final String EVENT_CUSTOM = "CUSTOM";

    /**
     * Field keys: NAME carries the class simple name, CAPTION a button's text or description, and
     * VALUE free text such as a hint or custom message.
     */
    public static final String KEY_CAPTION = "CAPTION";
    public static final String KEY_VALUE = "VALUE";
    public static final String KEY_NAME = "NAME";


    private static final String TAG = "f";
    private final Logger.LogWriter logger;
    /**
     * One builder is reused by every method, so each method must finish with buildAndReset or the
     * next message would begin with leftover text.
     */
    private LogMessageBuilder builder = new LogMessageBuilder();

    public AnalyticsEventLogger(Logger.LogWriter logger) {
        this.logger = logger;
    }

    @Override
    public void logImageButtonPress(ImageButton view) {
        // Image buttons show no text, so their content description is used as the caption; a null
        // description is written as 'null' by StringBuilder.
        builder.addEvent(EVENT_BUTTON_PRESS)
                .addField(KEY_CAPTION, view.getContentDescription());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logTravelPointSearch(Activity activity, String hint) {
        // Fields appear in call order, e.g. hint 'from' in MainActivity gives
        // 'SEARCH_TRAVEL_POINTS | VALUE: from NAME: MainActivity '.
        builder.addEvent(EVENT_SEARCH_TRAVEL_POINTS)
                .addField(KEY_VALUE, hint)
                .addField(KEY_NAME, activity.getClass().getSimpleName());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logActivityResume(Activity activity) {
        builder.addEvent(EVENT_ACTIVITY_RESUME)
                .addField(KEY_NAME, activity.getClass().getSimpleName());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logCustomEvent(String message) {
        builder.addEvent(EVENT_CUSTOM)
                .addField(KEY_VALUE, message);

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logFragmentPause(Fragment fragment) {
        builder.addEvent(EVENT_FRAGMENT_PAUSE)
                .addField(KEY_NAME, fragment.getClass().getSimpleName());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logFragmentResume(Fragment fragment) {
        builder.addEvent(EVENT_FRAGMENT_RESUME)
                .addField(KEY_NAME, fragment.getClass().getSimpleName());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logActivityPause(Activity activity) {
        builder.addEvent(EVENT_ACTIVITY_PAUSE)
                .addField(KEY_NAME, activity.getClass().getSimpleName());

        logger.warning(TAG, builder.buildAndReset());
    }

    @Override
    public void logButtonPress(Button b) {
        // Text buttons log their visible text, under the same event name as image buttons.
        builder.addEvent(EVENT_BUTTON_PRESS)
                .addField(KEY_CAPTION, b.getText());

        logger.warning(TAG, builder.buildAndReset());
    }

    /**
     * Builds 'EVENT | key: value key: value ' strings in a StringBuilder that lives as long as the
     * logger.
     */
    private static class LogMessageBuilder {
        public static final String KEY_VALUE_SEPARATOR = ": ";
        public static final String FIELD_SEPARATOR = " | ";
        public static final String PAIR_SEPARATOR = " ";
        private StringBuilder buffer = new StringBuilder();

        /**
         * Every field ends with PAIR_SEPARATOR, so even the last field leaves a trailing space.
         */
        public LogMessageBuilder addField(String key, CharSequence value) {
            buffer.append(key)
                    .append(KEY_VALUE_SEPARATOR)
                    .append(value)
                    .append(PAIR_SEPARATOR);
            return this;
        }

        /**
         * setLength(0) empties the buffer while keeping its capacity for the next message.
         */
        public String buildAndReset() {
            String result = buffer.toString();
            buffer.setLength(0);
            return result;
        }

        /**
         * Must be called before addField so the event name leads; a second call would put two
         * events into one message.
         */
        public LogMessageBuilder addEvent(String eventName) {
            buffer.append(eventName).append(FIELD_SEPARATOR);
            return this;
        }
    }
}
