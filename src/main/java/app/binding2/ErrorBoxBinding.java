/*
 * Exposes the error box layout, a ConstraintLayout holding an icon and a text view, as typed
 * fields. Both inflate overloads end in bind, which resolves errorIcon and then errorText by id.
 * bind throws a NullPointerException naming the first absent id. ErrorBoxCardBinding also calls
 * bind on a child view found inside its card, so the root passed here need not be the top of an
 * inflated hierarchy.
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
 * ViewBinding implementation for {@code errorBox}.
 */
public final class ErrorBoxBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final TextView errorText;

    private ErrorBoxBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView errorIcon,
                            @NonNull TextView errorText) {
        this.root = rootView;
        this.errorIcon = errorIcon;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ErrorBoxBinding bind(@NonNull View rootView) {
        int id = R.id.errorIcon;
        // The found view is cast to ImageView, so a different view class under this id throws
        // ClassCastException rather than NullPointerException.
        View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final ImageView errorIcon = (ImageView) childView;

        id = R.id.errorText;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextView errorText = (TextView) childView;

        // The root is cast only after both lookups succeed, so a missing child is reported before
        // a wrong root class would be.
        return new ErrorBoxBinding((ConstraintLayout) rootView, errorIcon, errorText);
    }

    @NonNull
    public static ErrorBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // With attachToParent true, parent must be non-null. The view is inflated detached and
        // then added with addView, which places it after the parent's existing children.
        final View view = inflater.inflate(R.layout.error_box, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
