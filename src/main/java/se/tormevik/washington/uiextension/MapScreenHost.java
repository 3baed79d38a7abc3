/*
 * Declares what a map screen exposes to its collaborators: a GoogleMap, main, secondary, top and
 * bottom view containers, child views, the host activity and application context, and a
 * MapControlsAnimator. It also offers calls to set a title from a string resource, toggle loading,
 * show a message tied to a view, and dismiss. Most getters are nullable, so callers handle
 * absence.
 */
package se.tormevik.washington.uiextension;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.google.android.gms.maps.GoogleMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.view.MapControlsAnimator;

public interface MapScreenHost {
    @Nullable
    ViewGroup getContainer();

    void setTitleRes(@StringRes int resId);

    void setLoading(boolean loading);

    @Nullable
    GoogleMap getMap();

    @Nullable
    ViewGroup getSecondaryContainer();

    @Nullable
    Context getAppContext();

    @Nullable
    ViewGroup getBottomContainer();

    @Nullable
    ViewGroup getTopContainer();

    void showMessage(@NotNull final View view, @NotNull final String message);

    @Nullable
    Activity getHostActivity();

    @Nullable
    MapControlsAnimator getViewHost();

    void dismiss();

    @Nullable
    View[] getChildViews();
}
