/*
 * Exposes a dialog button row layout as typed fields for its container and three buttons. Callers
 * either inflate the layout with one of the inflate methods or pass an existing view to bind, and
 * both paths end in bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one that is absent. Only when all three are found does it
 * build the immutable binding. The root LinearLayout also serves as buttonsContainer, so those two
 * fields refer to the same view.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for {@code buttonsContainer} and buttons.
 */
public final class DialogButtonLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    /**
     * This is the same object as root, because bind passes the cast root view for both; no
     * separate container is looked up by id.
     */
    @NonNull
    public final LinearLayout buttonsContainer;

    @NonNull
    public final MaterialButton negativeButton;

    @NonNull
    public final MaterialButton negativeSingleButton;

    @NonNull
    public final MaterialButton positiveButton;

    private DialogButtonLayoutBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonsContainer,
            @NonNull MaterialButton negativeButton,
            @NonNull MaterialButton negativeSingleButton,
            @NonNull MaterialButton positiveButton
    ) {
        this.root = rootView;
        this.buttonsContainer = buttonsContainer;
        this.negativeButton = negativeButton;
        this.negativeSingleButton = negativeSingleButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogButtonLayoutBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before a missing button can be reported.
        final LinearLayout rootLayout = (LinearLayout) rootView;

        int id = R.id.negativeButton;
        // Searches the views under rootView for this id. The result is cast to MaterialButton
        // below, so a view of another class carrying this id throws ClassCastException.
        View childView = ViewBindings.findChildViewById(rootView, id);
        // A missing child is reported by its resource name, in the form package:id/negativeButton,
        // rather than by the raw integer id.
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final MaterialButton negativeButton = (MaterialButton) childView;

        id = R.id.negativeSingleButton;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final MaterialButton negativeSingleButton = (MaterialButton) childView;

        id = R.id.positiveButton;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final MaterialButton positiveButton = (MaterialButton) childView;

        // rootLayout is passed twice, once as the binding root and once as buttonsContainer.
        return new DialogButtonLayoutBinding(
                rootLayout,
                rootLayout,
                negativeButton,
                negativeSingleButton,
                positiveButton
        );
    }

    @NonNull
    public static DialogButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static DialogButtonLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false makes the returned view the layout root itself, while
        // a non-null parent still supplies layout parameters for it; attaching happens separately
        // below.
        final View view = inflater.inflate(R.layout.dialog_button_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
