/*
 * Base for result handlers that reach a view model only through a WeakReference made at
 * construction, so a pending handler does not keep that view model reachable. Subclasses read it
 * with getViewModelRef and must expect get() to return null once the view model has been
 * collected.
 */
package se.tormevik.washington.view;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

import java.lang.ref.WeakReference;

/**
 * Thin abstract base that holds a WeakReference to a LifecycleViewModel.
 */
@StabilityInferred(parameters = 0)
public abstract class WeakLifecycleResult<ResultType, LifecycleViewModel>
        extends se.tormevik.washington.view.ResultHandler<ResultType> {
    public static final int STABILITY_KEY = 8; // Compose: stability marker
    @NonNull
    private final WeakReference<LifecycleViewModel> viewModelRef;

    public WeakLifecycleResult(final LifecycleViewModel viewModel) {
        super();
        viewModelRef = new WeakReference<>(viewModel);
    }

    @NonNull
    protected final WeakReference<LifecycleViewModel> getViewModelRef() {
        return viewModelRef;
    }
}
