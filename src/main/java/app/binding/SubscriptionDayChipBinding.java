/*
 * Binds the subscription_day_chip layout, in which a single Chip serves as both the root and the
 * only exposed view. It follows the same inflate-then-bind path as the other bindings but needs no
 * child lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

import com.google.android.material.chip.Chip;

// View binding for the subscription_day_chip layout
public final class SubscriptionDayChipBinding implements ViewBinding {
    @NonNull
    private final Chip root;

    /**
     * Refers to the same Chip as root, so callers may use either field.
     */
    @NonNull
    public final Chip chip;

    private SubscriptionDayChipBinding(@NonNull Chip root, @NonNull Chip chip) {
        this.root = root;
        this.chip = chip;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return root;
    }

    @NonNull
    public static SubscriptionDayChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionDayChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, the chip is added to parent after inflation, so parent must
        // be non-null in that case.
        View root = inflater.inflate(R.layout.subscription_day_chip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionDayChipBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SubscriptionDayChipBinding(
            (Chip) rootView,
            (Chip) rootView);
    }
}
