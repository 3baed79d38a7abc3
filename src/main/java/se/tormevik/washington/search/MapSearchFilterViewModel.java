/*
 * Edits the shared search preferences held by the app container's data provider and keeps no copy
 * in the view model. Each setter reads the current SearchPreferences, changes one field and writes
 * the object back through persistState, and getState reads the provider directly on every call.
 */
package se.tormevik.washington.search;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

import se.tormevik.washington.injection.AppContainer;

@StabilityInferred(parameters = 1)
public final class MapSearchFilterViewModel extends ViewModel {
    public static final int stabilityVersion = 0;

    private void persistState(SearchPreferences state) {
        AppContainer.getDataProvider().setSearchParams(state);
    }

    @NotNull
    public final SearchPreferences getState() {
        return AppContainer.getDataProvider().getSearchParams();
    }

    /**
     * The index is stored as the priority with no range check.
     */
    public final void setSearchIndex(int index) {
        SearchPreferences state = this.getState();
        state.setPriority(index);
        this.persistState(state);
    }

    public final void setSearchFlag(boolean searchFlag) {
        SearchPreferences state = this.getState();
        state.setShowAlternatives(searchFlag);
        this.persistState(state);
    }

}
