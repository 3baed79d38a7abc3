/*
 * Wraps fragment_vehicle_on_map, a screen with a map, a vehicle info card, stop hints, a position
 * button and two included layouts. inflate builds the tree and passes its root to bind. bind
 * resolves twenty ids in a fixed order, wraps the two included roots in their own binding objects
 * as it goes, and passes everything to the private constructor. The object only holds these
 * references; nothing here forwards lifecycle calls to the MapView.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

/**
 * @see R.layout#fragment_vehicle_on_map
 */
public final class VehicleOnMapBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout only after every lookup succeeds.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier takes its position from the edge of the views it references, so
     * it is read for layout rather than shown.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * Held as a plain View because bind looks it up with no narrower type; the same holds for
     * infoBackground.
     */
    @NonNull
    public final View bottomSheetShadow;

    @NonNull
    public final TextView chooseStopHintTitle;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextView debugInfo;

    /**
     * Holds the binding built from the view with id departuresBottomSheet; that view itself is not
     * kept in a field of its own.
     */
    @NonNull
    public final DeparturesBottomSheetBinding departuresBottomSheet;

    @NonNull
    public final View infoBackground;

    @NonNull
    public final ImageView lineIcon;

    @NonNull
    public final ImageView lineIconBackground;

    @NonNull
    public final TextView lineNumber;

    @NonNull
    public final TextView lineText;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final FloatingActionButton myPositionButton;

    @NonNull
    public final TextView nextStop;

    /**
     * Same pattern as departuresBottomSheet: only the ToolbarBinding built from the view with id
     * nimToolbar is stored.
     */
    @NonNull
    public final ToolbarBinding nimToolbar;

    @NonNull
    public final ConstraintLayout pressStopHint;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView timeLeft;

    @NonNull
    public final FrameLayout vehicleCard;

    /**
     * A ConstraintLayout Group applies a visibility change to every view it references, so the
     * info views can be shown or hidden together.
     */
    @NonNull
    public final Group vehicleInfoGroup;

    /**
     * Parameters follow the lookup order in bind. Adding a view means changing the field, this
     * list, the assignment and the constructor call together. Several parameters share a type
     * (TextView, ImageView, View), so a swapped pair still compiles.
     */
    private VehicleOnMapBinding(@NonNull final ConstraintLayout rootView, @NonNull final Barrier barrier,
            @NonNull final View bottomSheetShadow, @NonNull final TextView chooseStopHintTitle,
            @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final TextView debugInfo,
            @NonNull final DeparturesBottomSheetBinding departuresBottomSheet, @NonNull final View infoBackground,
            @NonNull final ImageView lineIcon, @NonNull final ImageView lineIconBackground,
            @NonNull final TextView lineNumber, @NonNull final TextView lineText,
            @NonNull final MapView mapView, @NonNull final FloatingActionButton myPositionButton,
            @NonNull final TextView nextStop, @NonNull final ToolbarBinding nimToolbar,
            @NonNull final ConstraintLayout pressStopHint, @NonNull final ProgressBar progressBar,
            @NonNull final TextView timeLeft, @NonNull final FrameLayout vehicleCard,
            @NonNull final Group vehicleInfoGroup) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.bottomSheetShadow = bottomSheetShadow;
        this.chooseStopHintTitle = chooseStopHintTitle;
        this.coordinatorLayout = coordinatorLayout;
        this.debugInfo = debugInfo;
        this.departuresBottomSheet = departuresBottomSheet;
        this.infoBackground = infoBackground;
        this.lineIcon = lineIcon;
        this.lineIconBackground = lineIconBackground;
        this.lineNumber = lineNumber;
        this.lineText = lineText;
        this.mapView = mapView;
        this.myPositionButton = myPositionButton;
        this.nextStop = nextStop;
        this.nimToolbar = nimToolbar;
        this.pressStopHint = pressStopHint;
        this.progressBar = progressBar;
        this.timeLeft = timeLeft;
        this.vehicleCard = vehicleCard;
        this.vehicleInfoGroup = vehicleInfoGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleOnMapBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent is given, so the root is created without container layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleOnMapBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Layout params for parent are applied without attaching, so bind always receives the
        // layout's own root. A true attachToParent with a null parent fails at addView.
        final View root = inflater.inflate(R.layout.fragment_vehicle_on_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleOnMapBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is updated before every lookup, so a break leaves it naming the view that was not
        // found. Any lookups after it, including the two nested binds, never run.
        missingId: {
            id = R.id.barrier;
            final Barrier barrier = ViewBindings.findChildViewById(rootView, id);

            if (barrier == null) {
                break missingId;
            }

            // The id resource uses the name bottom_sheet_shadow while the field is
            // bottomSheetShadow; callers use the field name.
            id = R.id.bottom_sheet_shadow;
            final View bottomSheetShadow = ViewBindings.findChildViewById(rootView, id);

            if (bottomSheetShadow == null) {
                break missingId;
            }

            id = R.id.chooseStopHintTitle;
            final TextView chooseStopHintTitle = ViewBindings.findChildViewById(rootView, id);

            if (chooseStopHintTitle == null) {
                break missingId;
            }

            id = R.id.coordinatorLayout;
            final CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);

            if (coordinatorLayout == null) {
                break missingId;
            }

            id = R.id.debugInfo;
            final TextView debugInfo = ViewBindings.findChildViewById(rootView, id);

            if (debugInfo == null) {
                break missingId;
            }

            id = R.id.departuresBottomSheet;
            // Only the include's root is found here; it is typed as View because it is passed
            // straight to the nested bind.
            final View departuresBottomSheet = ViewBindings.findChildViewById(rootView, id);

            if (departuresBottomSheet == null) {
                break missingId;
            }

            // The nested bind runs as soon as its root is found and before infoBackground is
            // looked up. Anything it throws escapes this method directly instead of producing the
            // missing-id message below.
            final DeparturesBottomSheetBinding binding_departuresBottomSheet = DeparturesBottomSheetBinding.bind(departuresBottomSheet);

            id = R.id.infoBackground;
            final View infoBackground = ViewBindings.findChildViewById(rootView, id);

            if (infoBackground == null) {
                break missingId;
            }

            id = R.id.lineIcon;
            final ImageView lineIcon = ViewBindings.findChildViewById(rootView, id);

            if (lineIcon == null) {
                break missingId;
            }

            id = R.id.lineIconBackground;
            final ImageView lineIconBackground = ViewBindings.findChildViewById(rootView, id);

            if (lineIconBackground == null) {
                break missingId;
            }

            id = R.id.lineNumber;
            final TextView lineNumber = ViewBindings.findChildViewById(rootView, id);

            if (lineNumber == null) {
                break missingId;
            }

            id = R.id.lineText;
            final TextView lineText = ViewBindings.findChildViewById(rootView, id);

            if (lineText == null) {
                break missingId;
            }

            id = R.id.mapView;
            final MapView mapView = ViewBindings.findChildViewById(rootView, id);

            if (mapView == null) {
                break missingId;
            }

            id = R.id.myPositionButton;
            final FloatingActionButton myPositionButton = ViewBindings.findChildViewById(rootView, id);

            if (myPositionButton == null) {
                break missingId;
            }

            id = R.id.nextStop;
            final TextView nextStop = ViewBindings.findChildViewById(rootView, id);

            if (nextStop == null) {
                break missingId;
            }

            id = R.id.nimToolbar;
            // Like departuresBottomSheet, the toolbar include's root is bound straight away,
            // before pressStopHint and the later views are looked up.
            final View nimToolbar = ViewBindings.findChildViewById(rootView, id);

            if (nimToolbar == null) {
                break missingId;
            }

            final ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

            id = R.id.pressStopHint;
            final ConstraintLayout pressStopHint = ViewBindings.findChildViewById(rootView, id);

            if (pressStopHint == null) {
                break missingId;
            }

            id = R.id.progressBar;
            final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);

            if (progressBar == null) {
                break missingId;
            }

            id = R.id.timeLeft;
            final TextView timeLeft = ViewBindings.findChildViewById(rootView, id);

            if (timeLeft == null) {
                break missingId;
            }

            id = R.id.vehicleCard;
            final FrameLayout vehicleCard = ViewBindings.findChildViewById(rootView, id);

            if (vehicleCard == null) {
                break missingId;
            }

            id = R.id.vehicleInfoGroup;
            final Group vehicleInfoGroup = ViewBindings.findChildViewById(rootView, id);

            if (vehicleInfoGroup == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only here, so a root of another type is reported
            // only when all twenty children are present.
            return new VehicleOnMapBinding((ConstraintLayout) rootView, barrier, bottomSheetShadow,
                    chooseStopHintTitle, coordinatorLayout, debugInfo, binding_departuresBottomSheet,
                    infoBackground, lineIcon, lineIconBackground, lineNumber, lineText, mapView,
                    myPositionButton, nextStop, binding_nimToolbar, pressStopHint, progressBar,
                    timeLeft, vehicleCard, vehicleInfoGroup);
        }
        // Reached only through a break. For example, if lineIcon is absent, the seven lookups
        // before it succeeded, and id was last set to R.id.lineIcon, which becomes the resource
        // name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
