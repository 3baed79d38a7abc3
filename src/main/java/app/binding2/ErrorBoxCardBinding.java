/*
 * Exposes a card layout that wraps the error box, nesting an ErrorBoxBinding for the inner
 * content. bind first finds the inner view with id errorBox and delegates to ErrorBoxBinding.bind
 * for its icon and text. It then casts the root to MaterialCardView, which is stored as both root
 * and errorCard.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

/**
 * ViewBinding implementation for {@code errorCard}.
 */
public final class ErrorBoxCardBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView root;

    /**
     * The root of this nested binding is the child found under the errorBox id, not the card.
     */
    @NonNull
    public final ErrorBoxBinding errorBox;

    @NonNull
    public final MaterialCardView errorCard;

    private ErrorBoxCardBinding(@NonNull MaterialCardView rootView, @NonNull ErrorBoxBinding errorBox,
                                @NonNull MaterialCardView errorCard) {
        this.root = rootView;
        this.errorBox = errorBox;
        this.errorCard = errorCard;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static ErrorBoxCardBinding bind(@NonNull View rootView) {
        final int id = R.id.errorBox;
        final View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        // The child must be a ConstraintLayout containing errorIcon and errorText; otherwise the
        // nested bind throws, and its exception leaves this method unchanged.
        final ErrorBoxBinding errorBox = ErrorBoxBinding.bind(childView);

        // errorCard and root are the same view.
        final MaterialCardView errorCard = (MaterialCardView) rootView;
        return new ErrorBoxCardBinding(errorCard, errorBox, errorCard);
    }

    @NonNull
    public static ErrorBoxCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorBoxCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // parent must be non-null when attachToParent is true, since addView is then called on it.
        final View view = inflater.inflate(R.layout.error_box_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
