/*
 * Logs each information fetch callback at verbose level and otherwise ignores its data, so a fetch
 * can run without handling results. The class is open, so subclasses can override single callbacks
 * and keep the logging for the rest.
 */
package se.tormevik.washington.information

import app.models.DeviationList
import se.tormevik.utilities.Logger
import se.tormevik.washington.view.model.InfoObjectViewModel
import se.tormevik.washington.view.model.LoadingState

open class SilentInformationFetchListener : InformationListener() {
    /**
     * The deviation list is ignored whether it is null or not.
     */
    override fun onInfoChanged(
        deviationList: DeviationList?,
    ) {
        Logger.verbose(TAG, "Got Deviations")
    }

    override fun onInfoObjectsChanged(infoObjects: List<InfoObjectViewModel>) {
        Logger.verbose(TAG, "Got Info objects")
    }

    override fun onLoadingChanged(loadingData: LoadingState) {
        Logger.verbose(TAG, "Got Loading data")
    }

    companion object {
        const val TAG = "SilentInformationFetchListener"
    }
}
