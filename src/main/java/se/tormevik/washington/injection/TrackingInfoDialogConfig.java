/*
 * Gives StringResource one fixed string id, the journey-details tracking info dialog text, so
 * callers construct it with no arguments.
 */
package se.tormevik.washington.injection;

import androidx.compose.runtime.internal.StabilityInferred;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.uiextension.StringResource;

@StabilityInferred(parameters = 1)
public final class TrackingInfoDialogConfig extends StringResource {

    public TrackingInfoDialogConfig() {
        super(R.string.journey_details_tracking_info_dialog_text);
    }
}
