package se.tormevik.washington;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Shows messages to the user.
 */
public interface MessageDisplay {
    /**
     * Show snackbar with the given message.
     */
    void showSnackbar(@StringRes int resId);

    /**
     * Show a message after the given delay.
     */
    void showDelayedMessage(@StringRes int messageId, @StringRes int titleId, @StringRes int severity, long delayMillis);

    /**
     * Show dialog with the given title, message and button resources.
     */
    void showDialog(@StringRes int title, @StringRes int message, @StringRes int actionButton);

    /**
     * Show a message together with a detail string.
     */
    void showMessageWithDetail(@StringRes int titleId, @Nullable String message);
}
