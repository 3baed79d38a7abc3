/*
 * Declares a map presenter's lifecycle toward a MapScreenHost: attaching with a coroutine scope in
 * two variants, binding, resuming, pausing, stopping, unbinding, detaching, clearing and
 * destroying, plus a query for whether it is attached.
 */
package se.tormevik.washington.uiextension;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public interface MapPresenter {
    boolean isAttached();

    void attach(@NotNull final MapScreenHost mapActivity, @NotNull final CoroutineScope coroutineScope);

    void pause();

    void clear();

    void detach(@NotNull final MapScreenHost mapActivity);

    void bind(@NotNull final MapScreenHost mapActivity);

    void resume();

    void stop();

    void unbind(@NotNull final MapScreenHost mapActivity);

    void attachWithScope(@NotNull final MapScreenHost mapActivity, @NotNull final CoroutineScope coroutineScope);

    void onDestroy();
}
