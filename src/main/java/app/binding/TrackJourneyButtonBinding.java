/*
 * Binds the track_journey_button layout, whose only view is a MaterialButton serving as the root,
 * so the binding exposes nothing beyond getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

import com.google.android.material.button.MaterialButton;

// View binding for the track_journey_button layout
public final class TrackJourneyButtonBinding implements ViewBinding {
    @NonNull
    private final MaterialButton root;

    /**
     * Holds only the root, since bind performs no child lookups.
     */
    private TrackJourneyButtonBinding(@NonNull MaterialButton root) {
        this.root = root;
    }

    @Override
    @NonNull
    public MaterialButton getRoot() {
        return root;
    }

    @NonNull
    public static TrackJourneyButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrackJourneyButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The button is inflated detached and added with addView only when requested. parent must
        // be non-null in that case.
        View root = inflater.inflate(R.layout.track_journey_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrackJourneyButtonBinding bind(@NonNull View rootView) {
        // Fails at once on a null view with the message rootView, instead of surfacing later as a
        // cast error. A root that is not a button throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TrackJourneyButtonBinding((MaterialButton) rootView);
    }
}
