/*
 * Binds the deviation_item layout, whose root is a MaterialCardView, to typed fields for its three
 * text views, two images and icon container. Either inflate overload creates the view tree and
 * passes it to bind. bind resolves each child by id in a fixed order and returns a binding only
 * when all six are found. Otherwise it throws a NullPointerException with the resource name of the
 * first missing child.
 */
package itembinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

// View binding for the deviation_item layout
public final class DeviationItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final TextView departureText;

    @NonNull
    public final TextView detailsText;

    @NonNull
    public final LinearLayout iconContainer;

    @NonNull
    public final ImageView prioIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView unreadIndicator;

    private DeviationItemBinding(@NonNull MaterialCardView root, @NonNull TextView departureText,
            @NonNull TextView detailsText, @NonNull LinearLayout iconContainer,
            @NonNull ImageView prioIcon, @NonNull TextView titleText,
            @NonNull ImageView unreadIndicator) {
        this.root = root;
        this.departureText = departureText;
        this.detailsText = detailsText;
        this.iconContainer = iconContainer;
        this.prioIcon = prioIcon;
        this.titleText = titleText;
        this.unreadIndicator = unreadIndicator;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static DeviationItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so the parent only supplies layout parameters. Attaching is
        // done by addView when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.deviation_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviationItemBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it holds the id of the first missing
        // child. For example, if detailsText is absent, the message names detailsText, and
        // iconContainer and the later ids are never checked.
        missingId: {
            id = R.id.departureText;
            TextView departureText = ViewBindings.findChildViewById(rootView, id);
            if (departureText == null) {
                break missingId;
            }

            id = R.id.detailsText;
            TextView detailsText = ViewBindings.findChildViewById(rootView, id);
            if (detailsText == null) {
                break missingId;
            }

            id = R.id.iconContainer;
            LinearLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.prioIcon;
            ImageView prioIcon = ViewBindings.findChildViewById(rootView, id);
            if (prioIcon == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.unreadIndicator;
            ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
            if (unreadIndicator == null) {
                break missingId;
            }

            // The root is cast to MaterialCardView, so a root of any other type throws
            // ClassCastException even when every child is present.
            return new DeviationItemBinding((MaterialCardView) rootView, departureText, detailsText,
                    iconContainer, prioIcon, titleText, unreadIndicator);
        }
        // getResourceName turns the numeric id into its full resource name, so the exception names
        // the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
