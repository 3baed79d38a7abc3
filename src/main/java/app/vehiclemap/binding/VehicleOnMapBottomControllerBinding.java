/*
 * Wraps vehicle_on_map_bottom_controller, a CoordinatorLayout holding two material buttons, a
 * stop-selection container, a subscribe view and that view's button row. inflate creates the tree
 * and passes its root to bind. bind looks up five children in a fixed order and either returns a
 * binding holding them or throws naming the first id it could not find.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.vehicleonmap.bottomsheet.SubscribeView;

/**
 * @see R.layout#vehicle_on_map_bottom_controller
 */
public final class VehicleOnMapBottomControllerBinding implements ViewBinding {
    /**
     * bind casts the given root to CoordinatorLayout, so any other root type fails with a
     * ClassCastException after the child lookups.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton changeLinesButton;

    @NonNull
    public final LinearLayout selectStopView;

    @NonNull
    public final MaterialButton showOnMapButton;

    /**
     * The typed lookup in bind casts the found view to SubscribeView, so a view of another class
     * under this id fails with a ClassCastException rather than the missing-id message.
     */
    @NonNull
    public final SubscribeView subscribeView;

    @NonNull
    public final RelativeLayout subscribeViewButtons;

    /**
     * Parameters follow bind's lookup order; changing the layout means updating the fields, this
     * list, the assignments and the call in bind together.
     */
    private VehicleOnMapBottomControllerBinding(@NonNull final CoordinatorLayout rootView,
            @NonNull final MaterialButton changeLinesButton, @NonNull final LinearLayout selectStopView,
            @NonNull final MaterialButton showOnMapButton, @NonNull final SubscribeView subscribeView,
            @NonNull final RelativeLayout subscribeViewButtons) {
        this.rootView = rootView;
        this.changeLinesButton = changeLinesButton;
        this.selectStopView = selectStopView;
        this.showOnMapButton = showOnMapButton;
        this.subscribeView = subscribeView;
        this.subscribeViewButtons = subscribeViewButtons;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleOnMapBottomControllerBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleOnMapBottomControllerBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent is used only for layout params here; attaching is done separately, so bind gets
        // the layout's root. When attachToParent is true, parent must be non-null.
        final View root = inflater.inflate(R.layout.vehicle_on_map_bottom_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleOnMapBottomControllerBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Before each lookup id is set to that view's id, so a null result breaks out with id
        // naming it and skips the remaining lookups.
        missingId: {
            id = R.id.changeLinesButton;
            final MaterialButton changeLinesButton = ViewBindings.findChildViewById(rootView, id);

            if (changeLinesButton == null) {
                break missingId;
            }

            id = R.id.selectStopView;
            final LinearLayout selectStopView = ViewBindings.findChildViewById(rootView, id);

            if (selectStopView == null) {
                break missingId;
            }

            id = R.id.showOnMapButton;
            final MaterialButton showOnMapButton = ViewBindings.findChildViewById(rootView, id);

            if (showOnMapButton == null) {
                break missingId;
            }

            id = R.id.subscribeView;
            final SubscribeView subscribeView = ViewBindings.findChildViewById(rootView, id);

            if (subscribeView == null) {
                break missingId;
            }

            id = R.id.subscribeViewButtons;
            final RelativeLayout subscribeViewButtons = ViewBindings.findChildViewById(rootView, id);

            if (subscribeViewButtons == null) {
                break missingId;
            }

            // The root cast runs only after all five children were found.
            return new VehicleOnMapBottomControllerBinding((CoordinatorLayout) rootView,
                    changeLinesButton, selectStopView, showOnMapButton, subscribeView,
                    subscribeViewButtons);
        }
        // Reached only by a break. For example, a missing showOnMapButton means changeLinesButton
        // and selectStopView were found, and id holds R.id.showOnMapButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
