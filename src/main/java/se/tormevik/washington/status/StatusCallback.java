/*
 * Receives a load's progress: a loading signal, a status change with a nullable error model, and
 * the typed result.
 */
package se.tormevik.washington.status;

import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.view.model.ErrorViewModel;

public interface StatusCallback<T> {
    void onLoading();

    void onStatusChanged(@Nullable ErrorViewModel state);

    void onResult(T value);
}
