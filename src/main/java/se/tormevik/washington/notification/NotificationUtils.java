/*
 * Has one static method, clearAll, whose body is empty, so calling it does nothing.
 */
package se.tormevik.washington.notification;

public final class NotificationUtils {

    public static void clearAll() {
    }


}
