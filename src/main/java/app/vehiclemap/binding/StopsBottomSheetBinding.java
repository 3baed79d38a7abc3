/*
 * Wraps the stops_bottom_sheet layout, exposing a departures RecyclerView, a progress indicator
 * and a stop header. inflate creates the tree and passes its root to bind. bind checks three
 * children in order and either builds the binding or throws naming the first missing id. The
 * ConstraintLayout root is stored twice, as rootView and as contentLayout, so both name one view.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * @see R.layout#stops_bottom_sheet
 */
public final class StopsBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView departuresList;

    /**
     * This is the same object as rootView, not a separate child: bind casts the root once and
     * passes it for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressIndicator progressIndicator;

    @NonNull
    public final TextView stopHeader;

    private StopsBottomSheetBinding(@NonNull final ConstraintLayout rootView, @NonNull final RecyclerView departuresList,
            @NonNull final ConstraintLayout contentLayout, @NonNull final ProgressIndicator progressIndicator,
            @NonNull final TextView stopHeader) {
        this.rootView = rootView;
        this.departuresList = departuresList;
        this.contentLayout = contentLayout;
        this.progressIndicator = progressIndicator;
        this.stopHeader = stopHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopsBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopsBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent only supplies layout params here; it must be non-null when attachToParent is
        // true, because the root is then added to it directly.
        final View root = inflater.inflate(R.layout.stops_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopsBottomSheetBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is updated before each lookup, so a break leaves it holding the id that was not
        // found.
        missingId: {
            id = R.id.departuresList;
            final RecyclerView departuresList = ViewBindings.findChildViewById(rootView, id);

            if (departuresList == null) {
                break missingId;
            }

            // contentLayout is the root itself, found by a cast rather than a search. The cast
            // comes after the departuresList check, so a wrong-typed root that also lacks a
            // departures list reports the missing id instead of a ClassCastException.
            final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.progressIndicator;
            final ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);

            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.stopHeader;
            final TextView stopHeader = ViewBindings.findChildViewById(rootView, id);

            if (stopHeader == null) {
                break missingId;
            }

            return new StopsBottomSheetBinding(contentLayout, departuresList,
                    contentLayout, progressIndicator, stopHeader);
        }
        // Only reached through a break; for example, a missing stopHeader means departuresList and
        // progressIndicator were both found and id holds R.id.stopHeader.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
