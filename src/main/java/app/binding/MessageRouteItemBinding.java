/*
 * Wraps one inflated messages_route_item card and exposes its buttons, text, icons and containers
 * as typed fields. Callers either inflate the layout through one of the two inflate methods or
 * pass an already-inflated view to bind. Both paths end in bind, which looks up each required
 * child by ID and fails at once if any is absent. The binding only holds view references and keeps
 * no other state.
 */
package app.binding;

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

import se.ostgotatrafiken.washington.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

// View binding for the messages_route_item layout
public final class MessageRouteItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final TextView header;

    @NonNull
    public final LinearLayout headerContainer;

    @NonNull
    public final ImageView prioIcon;

    @NonNull
    public final ImageView unreadIndicator;

    @NonNull
    public final LinearLayout vehicle;

    @NonNull
    public final LinearLayout versions;

    /**
     * Private, so instances come only from bind, which has already checked every child before
     * calling it.
     */
    private MessageRouteItemBinding(@NonNull MaterialCardView root,
            @NonNull MaterialButton deleteButton, @NonNull TextView header,
            @NonNull LinearLayout headerContainer, @NonNull ImageView prioIcon,
            @NonNull ImageView unreadIndicator, @NonNull LinearLayout vehicle,
            @NonNull LinearLayout versions) {
        this.root = root;
        this.deleteButton = deleteButton;
        this.header = header;
        this.headerContainer = headerContainer;
        this.prioIcon = prioIcon;
        this.unreadIndicator = unreadIndicator;
        this.vehicle = vehicle;
        this.versions = versions;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static MessageRouteItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated card gets no layout params from a container and is not
        // attached to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageRouteItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params suited to the parent
        // while leaving attachment to the next step. parent must be non-null when attachToParent
        // is true, since addView is called on it.
        View root = inflater.inflate(R.layout.messages_route_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageRouteItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so breaking out of this labeled block leaves id holding the
        // ID that was not found. Lookups run in field order, so the first absent view is the one
        // reported.
        missingId: {
            id = R.id.deleteButton;
            MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.prioIcon;
            ImageView prioIcon = ViewBindings.findChildViewById(rootView, id);
            if (prioIcon == null) {
                break missingId;
            }

            id = R.id.unreadIndicator;
            ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
            if (unreadIndicator == null) {
                break missingId;
            }

            id = R.id.vehicle;
            LinearLayout vehicle = ViewBindings.findChildViewById(rootView, id);
            if (vehicle == null) {
                break missingId;
            }

            id = R.id.versions;
            LinearLayout versions = ViewBindings.findChildViewById(rootView, id);
            if (versions == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a MaterialCardView. Any other root type throws
            // ClassCastException here rather than the missing-view error.
            return new MessageRouteItemBinding((MaterialCardView) rootView, deleteButton, header,
                    headerContainer, prioIcon, unreadIndicator, vehicle, versions);
        }
        // getResourceName turns the numeric ID into its readable name, so the message names the
        // view instead of an integer. For example, a failed header lookup gives a name ending in
        // id/header.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
