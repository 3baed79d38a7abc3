/*
 * Declares what a fragment-backed screen exposes: nullable header and footer containers, a layout
 * resource id, a title and a Context, and its non-null WashingtonBaseFragment. It also provides an
 * optional JourneyViewModel and a lookup that returns a ViewModel for a given class, possibly
 * null.
 */
package se.tormevik.washington.uiextension;

import android.content.Context;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import se.tormevik.washington.fragment.WashingtonBaseFragment;
import se.tormevik.washington.view.model.JourneyViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewHost {
    @Nullable
    ViewGroup getHeaderContainer();

    @Nullable
    ViewGroup getFooterContainer();

    int getLayoutResId();

    @Nullable
    String getTitle();

    @Nullable
    Context getContext();

    @NotNull
    WashingtonBaseFragment getHostFragment();

    @Nullable
    JourneyViewModel getJourneyViewModel();

    @Nullable
    ViewModel getViewModel(@NotNull final Class<? extends ViewModel> viewModelClass);
}
