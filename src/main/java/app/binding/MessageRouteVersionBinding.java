/*
 * Wraps one inflated messages_route_version row and gives typed access to its description and time
 * text views under a RelativeLayout root. Both inflate methods funnel into bind, which checks that
 * each child is present before building the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

// View binding for the messages_route_version layout
public final class MessageRouteVersionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView time;

    private MessageRouteVersionBinding(@NonNull RelativeLayout root,
            @NonNull TextView description, @NonNull TextView time) {
        this.root = root;
        this.description = description;
        this.time = time;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static MessageRouteVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageRouteVersionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done separately with addView so that bind always receives the inflated
        // layout root. With attachToParent passed as true, the inflater would return the parent
        // instead.
        View root = inflater.inflate(R.layout.messages_route_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageRouteVersionBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id left on the missing view's ID.
        // description is checked before time, so if both are absent, description is the one
        // reported.
        missingId: {
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            return new MessageRouteVersionBinding((RelativeLayout) rootView, description, time);
        }
        // Reports the missing view by resource name and throws NullPointerException, so a layout
        // lacking either text view fails at bind time rather than on first use.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
