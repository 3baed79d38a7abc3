/*
 * Abstract ViewModel requiring subclasses to handle a positive and a negative action, each
 * identified by a string request key.
 */
package se.tormevik.washington.dialog;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

@StabilityInferred(parameters = 1)
public abstract class BaseViewModel extends ViewModel {

    public abstract void onPositiveAction(@NonNull String requestKey);

    public abstract void onNegativeAction(@NonNull String requestKey);

}
