/*
 * Exposes a header layout whose RelativeLayout root contains one required RelativeLayout child,
 * nonMapModeHeader. Both inflate overloads inflate the layout detached, optionally add it to
 * parent, and finish in bind. bind throws a NullPointerException with the resource name if the
 * child is absent.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for {@code nonMapModeHeader}.
 */
public final class HeaderNimDashboardBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout root;

    /**
     * Unlike the container fields of the other bindings here, this is a separate child found by
     * id, not the root itself.
     */
    @NonNull
    public final RelativeLayout nonMapModeHeader;

    private HeaderNimDashboardBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RelativeLayout nonMapModeHeader) {
        this.root = rootView;
        this.nonMapModeHeader = nonMapModeHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderNimDashboardBinding bind(@NonNull View rootView) {
        final int id = R.id.nonMapModeHeader;
        // The lookup searches the views beneath rootView for this id.
        final View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final RelativeLayout nonMapModeHeader = (RelativeLayout) childView;
        // The child cast runs before the root cast, so a wrong child class surfaces first.
        return new HeaderNimDashboardBinding((RelativeLayout) rootView, nonMapModeHeader);
    }

    @NonNull
    public static HeaderNimDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderNimDashboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // With attachToParent true, parent must be non-null, since addView is called on it after
        // inflation.
        final View view = inflater.inflate(R.layout.header_nim_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
