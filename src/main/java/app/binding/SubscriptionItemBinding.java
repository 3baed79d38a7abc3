/*
 * Wraps one inflated messages_subscription_item card and exposes its text and label views, day
 * chip group, remove icon, vehicles container and a layout Barrier as typed fields. inflate always
 * inflates the card detached and then optionally adds it to the parent. This makes bind the single
 * place where every required child is located and checked. Once bind returns, all ten child fields
 * are non-null and, being final, fixed for the life of the instance.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

// View binding for the messages_subscription_item layout
public final class SubscriptionItemBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView root;

    @NonNull
    public final ChipGroup days;

    @NonNull
    public final TextView from;

    @NonNull
    public final TextView fromLabel;

    /**
     * A Barrier positions sibling views in a ConstraintLayout rather than drawing anything itself.
     * bind still requires it to be present.
     */
    @NonNull
    public final Barrier labelBarrier;

    @NonNull
    public final ImageView remove;

    @NonNull
    public final TextView to;

    @NonNull
    public final TextView toLabel;

    @NonNull
    public final TextView travelTime;

    @NonNull
    public final LinearLayout vehicles;

    @NonNull
    public final TextView whenLabel;

    private SubscriptionItemBinding(@NonNull MaterialCardView root, @NonNull ChipGroup days,
            @NonNull TextView from, @NonNull TextView fromLabel, @NonNull Barrier labelBarrier,
            @NonNull ImageView remove, @NonNull TextView to, @NonNull TextView toLabel,
            @NonNull TextView travelTime, @NonNull LinearLayout vehicles,
            @NonNull TextView whenLabel) {
        this.root = root;
        this.days = days;
        this.from = from;
        this.fromLabel = fromLabel;
        this.labelBarrier = labelBarrier;
        this.remove = remove;
        this.to = to;
        this.toLabel = toLabel;
        this.travelTime = travelTime;
        this.vehicles = vehicles;
        this.whenLabel = whenLabel;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false gives the card layout params suited to the parent without
        // attaching it. It also keeps the returned view as the card root rather than the parent.
        View root = inflater.inflate(R.layout.messages_subscription_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so breaking out leaves id equal to the ID that was not found.
        // Lookups run in field order from days to whenLabel and stop at the first miss.
        missingId: {
            id = R.id.days;
            ChipGroup days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.from;
            TextView from = ViewBindings.findChildViewById(rootView, id);
            if (from == null) {
                break missingId;
            }

            id = R.id.fromLabel;
            TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
            if (fromLabel == null) {
                break missingId;
            }

            // Looked up like any other view, since a Barrier is a View subclass. A missing barrier
            // fails bind just as a missing text view would.
            id = R.id.labelBarrier;
            Barrier labelBarrier = ViewBindings.findChildViewById(rootView, id);
            if (labelBarrier == null) {
                break missingId;
            }

            id = R.id.remove;
            ImageView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) {
                break missingId;
            }

            id = R.id.to;
            TextView to = ViewBindings.findChildViewById(rootView, id);
            if (to == null) {
                break missingId;
            }

            id = R.id.toLabel;
            TextView toLabel = ViewBindings.findChildViewById(rootView, id);
            if (toLabel == null) {
                break missingId;
            }

            id = R.id.travelTime;
            TextView travelTime = ViewBindings.findChildViewById(rootView, id);
            if (travelTime == null) {
                break missingId;
            }

            id = R.id.vehicles;
            LinearLayout vehicles = ViewBindings.findChildViewById(rootView, id);
            if (vehicles == null) {
                break missingId;
            }

            id = R.id.whenLabel;
            TextView whenLabel = ViewBindings.findChildViewById(rootView, id);
            if (whenLabel == null) {
                break missingId;
            }

            // The cast to MaterialCardView succeeds only if the layout's top element is a card.
            // Otherwise ClassCastException is thrown, even though every child was found.
            return new SubscriptionItemBinding((MaterialCardView) rootView, days, from, fromLabel,
                    labelBarrier, remove, to, toLabel, travelTime, vehicles, whenLabel);
        }
        // For example, if the from view were absent, id would hold R.id.from and the message would
        // end with the resource name ending in id/from.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
