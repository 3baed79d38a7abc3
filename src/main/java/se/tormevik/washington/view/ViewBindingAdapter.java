/*
 * Adapter contract for typed view bindings: create one for a parent, check a position, bind it,
 * and map view types to optional layout ids.
 */
package se.tormevik.washington.view;

import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewBindingAdapter<T extends ViewBinding> {
    @NotNull
    T createBinding(@NotNull ViewGroup parent);

    void bindItem(int position, @NotNull T binding);

    boolean canBind(int position);

    @Nullable
    Integer resolveLayoutId(int viewType);
}
