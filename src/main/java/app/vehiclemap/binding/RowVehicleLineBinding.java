/*
 * Wraps the row_vehicle_line layout so callers can reach its views through fields instead of
 * repeated id lookups. inflate builds the view tree and hands its root to bind. bind finds four
 * child views by id, keeps them with the RelativeLayout root in one immutable object, and throws
 * naming the first id it cannot find.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * @see R.layout#row_vehicle_line
 */
public final class RowVehicleLineBinding implements ViewBinding {
    /**
     * bind casts the given view to RelativeLayout, so binding a root of any other type fails with
     * a ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView busIcon;

    @NonNull
    public final TextView direction;

    @NonNull
    public final TextView lineNumber;

    @NonNull
    public final ImageView trainIcon;

    private RowVehicleLineBinding(@NonNull final RelativeLayout rootView, @NonNull final ImageView busIcon,
            @NonNull final TextView direction, @NonNull final TextView lineNumber,
            @NonNull final ImageView trainIcon) {
        this.rootView = rootView;
        this.busIcon = busIcon;
        this.direction = direction;
        this.lineNumber = lineNumber;
        this.trainIcon = trainIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no layout params from a container and is not attached
     * anywhere.
     */
    @NonNull
    public static RowVehicleLineBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowVehicleLineBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params; attaching is
        // done separately so bind always gets the layout's own root. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        final View root = inflater.inflate(R.layout.row_vehicle_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowVehicleLineBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is set before each lookup, so a null result breaks out with id naming that view. The
        // order is busIcon, direction, lineNumber, trainIcon, and lookups stop at the first one
        // missing.
        missingId: {
            id = R.id.busIcon;
            final ImageView busIcon = ViewBindings.findChildViewById(rootView, id);

            if (busIcon == null) {
                break missingId;
            }

            id = R.id.direction;
            final TextView direction = ViewBindings.findChildViewById(rootView, id);

            if (direction == null) {
                break missingId;
            }

            id = R.id.lineNumber;
            final TextView lineNumber = ViewBindings.findChildViewById(rootView, id);

            if (lineNumber == null) {
                break missingId;
            }

            id = R.id.trainIcon;
            final ImageView trainIcon = ViewBindings.findChildViewById(rootView, id);

            if (trainIcon == null) {
                break missingId;
            }

            return new RowVehicleLineBinding((RelativeLayout) rootView, busIcon, direction,
                    lineNumber, trainIcon);
        }
        // Reached only through a break; if trainIcon were absent, the three earlier views were
        // found and id still holds R.id.trainIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
