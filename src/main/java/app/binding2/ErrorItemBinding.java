/*
 * Exposes an error item layout with a LinearLayout root holding title, body and link text views
 * and a spacer view. bind looks up body, itemSpacing, link and title in that order and throws a
 * NullPointerException for the first absent id. It takes progressRoot from the root itself rather
 * than by id. Both inflate overloads inflate the layout detached and then call bind, so inflation
 * and a direct bind go through the same checks.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for the error item layout, whose root is {@code progressRoot}.
 */
public final class ErrorItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView body;

    /**
     * Kept as a plain View with no cast, so any view class under this id is accepted.
     */
    @NonNull
    public final View itemSpacing;

    @NonNull
    public final TextView link;

    /**
     * This field is not looked up by id; it is the root view cast to LinearLayout, and it is the
     * same object as root.
     */
    @NonNull
    public final LinearLayout progressRoot;

    @NonNull
    public final TextView title;

    private ErrorItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView body,
            @NonNull View itemSpacing,
            @NonNull TextView link,
            @NonNull LinearLayout progressRoot,
            @NonNull TextView title
    ) {
        this.root = rootView;
        this.body = body;
        this.itemSpacing = itemSpacing;
        this.link = link;
        this.progressRoot = progressRoot;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ErrorItemBinding bind(@NonNull View rootView) {
        int id = R.id.body;
        View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextView body = (TextView) childView;

        id = R.id.itemSpacing;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        // No cast is applied here, unlike the text views, which fail with ClassCastException if
        // the class is wrong.
        final View itemSpacing = childView;

        id = R.id.link;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextView link = (TextView) childView;

        // The root cast sits between lookups. A root that is not a LinearLayout is therefore only
        // detected after body, itemSpacing and link are found, and a missing title then goes
        // unreported.
        final LinearLayout progressRoot = (LinearLayout) rootView;

        id = R.id.title;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextView title = (TextView) childView;

        // progressRoot fills both the root and the progressRoot parameters.
        return new ErrorItemBinding(progressRoot, body, itemSpacing, link, progressRoot, title);
    }

    @NonNull
    public static ErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // When attachToParent is true, parent must be non-null, because the detached view is added
        // to it with addView.
        final View view = inflater.inflate(R.layout.error_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
