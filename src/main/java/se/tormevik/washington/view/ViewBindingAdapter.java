package se.tormevik.washington.view;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import Annotations.NonNull2;
import Annotations.Nullable2;

/**
 * Creates and fills view bindings of type T for list positions.
 */
public interface ViewBindingAdapter<T extends ViewBinding> {
    @NonNull2
    T createBinding(@NonNull2 ViewGroup parent);

    void bindItem(int position, @NonNull2 T binding);

    /**
     * Callers check this before bindItem for a position.
     */
    boolean canBind(int position);

    /**
     * Null means no layout id for this view type.
     */
    @Nullable2
    Integer resolveLayoutId(int viewType);
}
