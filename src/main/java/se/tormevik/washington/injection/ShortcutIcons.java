/*
 * Holds five drawable resource ids for logo, notification, ticket shortcut, new-ticket shortcut
 * and default icons, set once in the constructor and read back through getters. The class is not
 * final, so subclasses such as TicketShortcutIcons can fix some of the ids.
 */
package se.tormevik.washington.injection;

import androidx.annotation.DrawableRes;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public class ShortcutIcons {
    private final int logoIcon;
    private final int notificationIcon;
    private final int shortcutTicketIcon;
    private final int shortcutNewTicketIcon;
    private final int defaultIcon;

    /**
     * DrawableRes is checked by lint only, so any int, including 0, is stored as given; nothing
     * here validates that it names a real drawable.
     */
    public ShortcutIcons(@DrawableRes int logoIcon,
                         @DrawableRes int notificationIcon,
                         @DrawableRes int shortcutTicketIcon,
                         @DrawableRes int shortcutNewTicketIcon,
                         @DrawableRes int defaultIcon) {
        this.logoIcon = logoIcon;
        this.notificationIcon = notificationIcon;
        this.shortcutTicketIcon = shortcutTicketIcon;
        this.shortcutNewTicketIcon = shortcutNewTicketIcon;
        this.defaultIcon = defaultIcon;
    }

    public final int getNotificationIcon() {
        return notificationIcon;
    }

    public final int getShortcutNewTicketIcon() {
        return shortcutNewTicketIcon;
    }

    public final int getShortcutTicketIcon() {
        return shortcutTicketIcon;
    }

    public final int getDefaultIcon() {
        return defaultIcon;
    }

    public final int getLogoIcon() {
        return logoIcon;
    }
}
