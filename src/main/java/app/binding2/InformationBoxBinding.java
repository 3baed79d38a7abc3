/*
 * Exposes the information box layout, a ConstraintLayout with an information icon, an information
 * text and a traveller type icon. bind resolves the three children in declaration order and stops
 * with a NullPointerException naming the first absent id. A layout lacking any one of them
 * therefore cannot be bound. InformationBoxCardBinding reuses bind on a child view, and the
 * inflate overloads call it on a freshly inflated layout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for {@code informationBox}.
 */
public final class InformationBoxBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView informationIcon;

    @NonNull
    public final TextView informationText;

    /**
     * Required like the other two children; a layout without this icon makes bind throw rather
     * than leave the field null.
     */
    @NonNull
    public final ImageView travellerTypeIcon;

    private InformationBoxBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView informationIcon,
            @NonNull TextView informationText,
            @NonNull ImageView travellerTypeIcon
    ) {
        this.root = rootView;
        this.informationIcon = informationIcon;
        this.informationText = informationText;
        this.travellerTypeIcon = travellerTypeIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InformationBoxBinding bind(@NonNull View rootView) {
        int id = R.id.informationIcon;
        // Each found child is cast to its field type, so an id attached to the wrong view class
        // throws ClassCastException.
        View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final ImageView informationIcon = (ImageView) childView;

        id = R.id.informationText;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextView informationText = (TextView) childView;

        id = R.id.travellerTypeIcon;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final ImageView travellerTypeIcon = (ImageView) childView;

        // The root is cast last, after all three lookups have succeeded.
        return new InformationBoxBinding((ConstraintLayout) rootView, informationIcon, informationText, travellerTypeIcon);
    }

    @NonNull
    public static InformationBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InformationBoxBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false and adding the view manually means bind always
        // receives the layout root, never parent.
        final View view = inflater.inflate(R.layout.information_box, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
