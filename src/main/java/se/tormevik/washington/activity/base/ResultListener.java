/*
 * Callback pair reporting success or failure for an int action type, each with nullable text.
 */
package se.tormevik.washington.activity.base;

import androidx.annotation.Nullable;

public interface ResultListener {
    void onSuccess2(int actionType, @Nullable String payload);

    void onFailure(int actionType, @Nullable String message);
}
