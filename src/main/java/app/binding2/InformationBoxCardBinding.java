/*
 * Exposes a card layout that wraps the information box, pairing the card root with a nested
 * InformationBoxBinding. bind finds the child with id informationBox and hands it to
 * InformationBoxBinding.bind, which checks that child's three views. It then casts the root to
 * MaterialCardView and stores it as both root and informationCard.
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
 * ViewBinding implementation for {@code informationCard}.
 */
public final class InformationBoxCardBinding implements ViewBinding {

    @NonNull
    private final MaterialCardView root;

    /**
     * The root of this nested binding is the child view found under the informationBox id.
     */
    @NonNull
    public final InformationBoxBinding informationBox;

    @NonNull
    public final MaterialCardView informationCard;

    private InformationBoxCardBinding(@NonNull MaterialCardView rootView,
                                      @NonNull InformationBoxBinding informationBox,
                                      @NonNull MaterialCardView informationCard) {
        this.root = rootView;
        this.informationBox = informationBox;
        this.informationCard = informationCard;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }

    @NonNull
    public static InformationBoxCardBinding bind(@NonNull View rootView) {
        final int id = R.id.informationBox;
        final View childView = ViewBindings.findChildViewById(rootView, id);
        if (childView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(id)
            );
        }
        // Errors from the nested bind, such as a missing icon or text or a root that is not a
        // ConstraintLayout, propagate unchanged out of this method.
        final InformationBoxBinding informationBox = InformationBoxBinding.bind(childView);

        // The same view is used for root and informationCard.
        final MaterialCardView informationCard = (MaterialCardView) rootView;
        return new InformationBoxCardBinding(informationCard, informationBox, informationCard);
    }

    @NonNull
    public static InformationBoxCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InformationBoxCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent must be non-null when attachToParent is true, because addView is then called on
        // it.
        final View view = inflater.inflate(R.layout.information_box_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
