/*
 * Exposes a layout with a Material text input: an outer TextInputLayout, name, and an editable
 * TextInputEditText, nameInput, inside a ConstraintLayout root. bind requires both views and
 * checks name before nameInput, throwing a NullPointerException that names the first missing id.
 * The inflate overloads inflate fragment_name_payment_card_dialog and pass its root to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for {@code name} and {@code nameInput}.
 */
public final class NameFragmentBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * name and nameInput are each found by id from rootView, so whether nameInput actually sits
     * inside name is not checked.
     */
    @NonNull
    public final TextInputLayout name;

    @NonNull
    public final TextInputEditText nameInput;

    private NameFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextInputLayout name,
            @NonNull TextInputEditText nameInput
    ) {
        this.root = rootView;
        this.name = name;
        this.nameInput = nameInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static NameFragmentBinding bind(@NonNull View rootView) {
        int id = R.id.name;
        // If name is missing, the call throws here and nameInput is never looked up.
        View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextInputLayout name = (TextInputLayout) childView;

        id = R.id.nameInput;
        childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        final TextInputEditText nameInput = (TextInputEditText) childView;

        // The root is cast only after both lookups; a root of another class gives
        // ClassCastException.
        return new NameFragmentBinding((ConstraintLayout) rootView, name, nameInput);
    }

    @NonNull
    public static NameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NameFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout resource name differs from the class name; this binding wraps
        // fragment_name_payment_card_dialog only.
        final View view = inflater.inflate(R.layout.fragment_name_payment_card_dialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
