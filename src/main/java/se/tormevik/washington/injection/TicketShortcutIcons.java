/*
 * Fixes the logo, notification and both shortcut icons to set drawables, leaving only the default
 * icon id for the caller to choose.
 */
package se.tormevik.washington.injection;

import androidx.annotation.DrawableRes;
import androidx.compose.runtime.internal.StabilityInferred;

import se.ostgotatrafiken.washington.R;

@StabilityInferred(parameters = 1)
public final class TicketShortcutIcons extends ShortcutIcons {
    public TicketShortcutIcons(@DrawableRes int defaultIcon) {
        // Argument order must follow the ShortcutIcons constructor.
        super(R.drawable.ic_tickets_logo,
                R.drawable.ic_notification,
                R.drawable.ic_shortcut_ticket,
                R.drawable.ic_shortcut_new_ticket,
                defaultIcon);
    }
}
