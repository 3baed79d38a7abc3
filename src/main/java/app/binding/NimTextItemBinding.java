/*
 * Binds the nim_text_item layout, whose root is itself a single MaterialTextView. The layout has
 * no children to look up, so bind skips the ID search and only casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

import com.google.android.material.textview.MaterialTextView;

// View binding for the nim_text_item layout
public final class NimTextItemBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView root;

    /**
     * This is the same object as root, because bind passes the one view for both. Writing to text
     * therefore changes the root view.
     */
    @NonNull
    public final MaterialTextView text;

    private NimTextItemBinding(@NonNull MaterialTextView root, @NonNull MaterialTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return root;
    }

    @NonNull
    public static NimTextItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NimTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nim_text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NimTextItemBinding bind(@NonNull View rootView) {
        // The explicit check makes a null argument fail immediately with the message rootView,
        // before the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if rootView is not a MaterialTextView.
        return new NimTextItemBinding(
            (MaterialTextView) rootView,
            (MaterialTextView) rootView);
    }
}
