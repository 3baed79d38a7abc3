package se.tormevik.washington.information

import app.models.DeviationList

import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingState

/**
 * Every callback has an empty default, so subclasses override only the events they need.
 */
abstract class InformationListener {

    /**
     * Code section is called when the deviations has changed.
     *
     * @param deviations The list of deviations.
     */
    open fun onInfoChanged(deviations: DeviationList?) {}

    /**
     * Code section is called when the loading state has changed.
     */
    open fun onLoadingChanged(loadingData: LoadingState) {}

    /**
     * Code section is called when the info objects has changed.
     */
    open fun onInfoObjectsChanged(infoObjects: List<InfoObjectViewModel>) {}
}
