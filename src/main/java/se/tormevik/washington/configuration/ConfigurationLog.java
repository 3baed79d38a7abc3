/*
 * Supplies a fixed log tag, taken from PaymentMethod's simple class name.
 */
package se.tormevik.washington.configuration;

public final class ConfigurationLog {

    private static final String TAG = PaymentMethod.class.getSimpleName();

    public static final String getTag() {
        return TAG;
    }
}
