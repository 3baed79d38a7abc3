/*
 * Wraps vehicle_on_map_bottom_sheet, a NestedScrollView with a station name, three tabs (each with
 * a container, a header and a checkable icon), a list of lines, an empty-list message and a
 * progress indicator. inflate builds the tree and passes its root to bind. bind looks up thirteen
 * children in a fixed order, throwing with the first missing id, then builds the binding. The root
 * is exposed twice, through getRoot and through the scrollView field.
 */
package app.vehiclemap.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.vehicleonmap.bottomsheet.CheckableImageView;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * @see R.layout#vehicle_on_map_bottom_sheet
 */
public final class VehicleOnMapBottomSheetBinding implements ViewBinding {
    /**
     * bind casts the given view to NestedScrollView only after all thirteen lookups succeed.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The three icons are named start, middle and end, while the tab containers and headers are
     * named start, middle and right; each is found by its own id.
     */
    @NonNull
    public final CheckableImageView endIcon;

    @NonNull
    public final RecyclerView listOfLines;

    @NonNull
    public final CheckableImageView middleIcon;

    @NonNull
    public final LinearLayout middleTabContainer;

    @NonNull
    public final TextView middleTabHeader;

    @NonNull
    public final TextView noLinesFound;

    /**
     * Lookups search only beneath this binding's root, so the same id name used in the stops sheet
     * layout does not interfere.
     */
    @NonNull
    public final ProgressIndicator progressIndicator;

    @NonNull
    public final LinearLayout rightTabContainer;

    @NonNull
    public final TextView rightTabHeader;

    @NonNull
    public final CheckableImageView startIcon;

    @NonNull
    public final LinearLayout startTabContainer;

    @NonNull
    public final TextView startTabHeader;

    @NonNull
    public final TextView stationName;

    /**
     * This is the same object as rootView: bind passes the cast root for both constructor
     * arguments and makes no id lookup for it.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Parameters follow bind's lookup order, with the root both first and last; several share a
     * type, so a swapped pair still compiles.
     */
    private VehicleOnMapBottomSheetBinding(@NonNull final NestedScrollView rootView,
            @NonNull final CheckableImageView endIcon, @NonNull final RecyclerView listOfLines,
            @NonNull final CheckableImageView middleIcon, @NonNull final LinearLayout middleTabContainer,
            @NonNull final TextView middleTabHeader, @NonNull final TextView noLinesFound,
            @NonNull final ProgressIndicator progressIndicator,
            @NonNull final LinearLayout rightTabContainer, @NonNull final TextView rightTabHeader,
            @NonNull final CheckableImageView startIcon, @NonNull final LinearLayout startTabContainer,
            @NonNull final TextView startTabHeader, @NonNull final TextView stationName,
            @NonNull final NestedScrollView scrollView) {
        this.rootView = rootView;
        this.endIcon = endIcon;
        this.listOfLines = listOfLines;
        this.middleIcon = middleIcon;
        this.middleTabContainer = middleTabContainer;
        this.middleTabHeader = middleTabHeader;
        this.noLinesFound = noLinesFound;
        this.progressIndicator = progressIndicator;
        this.rightTabContainer = rightTabContainer;
        this.rightTabHeader = rightTabHeader;
        this.startIcon = startIcon;
        this.startTabContainer = startTabContainer;
        this.startTabHeader = startTabHeader;
        this.stationName = stationName;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static VehicleOnMapBottomSheetBinding inflate(@NonNull final LayoutInflater inflater) {
        // No parent is given, so the root has no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VehicleOnMapBottomSheetBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // parent provides layout params only; attaching is a separate step, so bind always gets
        // the sheet's own root. A true attachToParent needs a non-null parent.
        final View root = inflater.inflate(R.layout.vehicle_on_map_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VehicleOnMapBottomSheetBinding bind(@NonNull final View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each id is assigned before its lookup, so a break leaves id naming the first missing
        // view and the lookups after it are skipped.
        missingId: {
            id = R.id.endIcon;
            final CheckableImageView endIcon = ViewBindings.findChildViewById(rootView, id);

            if (endIcon == null) {
                break missingId;
            }

            id = R.id.listOfLines;
            final RecyclerView listOfLines = ViewBindings.findChildViewById(rootView, id);

            if (listOfLines == null) {
                break missingId;
            }

            id = R.id.middleIcon;
            final CheckableImageView middleIcon = ViewBindings.findChildViewById(rootView, id);

            if (middleIcon == null) {
                break missingId;
            }

            id = R.id.middleTabContainer;
            final LinearLayout middleTabContainer = ViewBindings.findChildViewById(rootView, id);

            if (middleTabContainer == null) {
                break missingId;
            }

            id = R.id.middleTabHeader;
            final TextView middleTabHeader = ViewBindings.findChildViewById(rootView, id);

            if (middleTabHeader == null) {
                break missingId;
            }

            id = R.id.noLinesFound;
            final TextView noLinesFound = ViewBindings.findChildViewById(rootView, id);

            if (noLinesFound == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            final ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);

            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.rightTabContainer;
            final LinearLayout rightTabContainer = ViewBindings.findChildViewById(rootView, id);

            if (rightTabContainer == null) {
                break missingId;
            }

            id = R.id.rightTabHeader;
            final TextView rightTabHeader = ViewBindings.findChildViewById(rootView, id);

            if (rightTabHeader == null) {
                break missingId;
            }

            id = R.id.startIcon;
            final CheckableImageView startIcon = ViewBindings.findChildViewById(rootView, id);

            if (startIcon == null) {
                break missingId;
            }

            id = R.id.startTabContainer;
            final LinearLayout startTabContainer = ViewBindings.findChildViewById(rootView, id);

            if (startTabContainer == null) {
                break missingId;
            }

            id = R.id.startTabHeader;
            final TextView startTabHeader = ViewBindings.findChildViewById(rootView, id);

            if (startTabHeader == null) {
                break missingId;
            }

            id = R.id.stationName;
            final TextView stationName = ViewBindings.findChildViewById(rootView, id);

            if (stationName == null) {
                break missingId;
            }

            // Both casts act on the same object. If rootView is not a NestedScrollView, the first
            // cast throws a ClassCastException, but only after every child was found.
            return new VehicleOnMapBottomSheetBinding((NestedScrollView) rootView, endIcon,
                    listOfLines, middleIcon, middleTabContainer, middleTabHeader, noLinesFound,
                    progressIndicator, rightTabContainer, rightTabHeader, startIcon,
                    startTabContainer, startTabHeader, stationName,
                    (NestedScrollView) rootView);
        }
        // Reached only through a break. For example, if stationName is absent, the twelve earlier
        // lookups succeeded and id holds R.id.stationName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
