/*
 * An empty final class: it declares no fields and no methods.
 */
package se.tormevik.washington.notification;

public final class NotificationStyles {
}
