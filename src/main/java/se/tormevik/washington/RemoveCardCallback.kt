/*
 * Handles the card-removal request that PayExCardOptionExtension sends. A success is only logged,
 * and a failure is turned into a display model with the localized context and logged with a stack
 * trace, so neither outcome reaches the user.
 */
package se.tormevik.washington

import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.NetworkError
import se.tormevik.washington.data.model.BasicResultModel
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.utils.toDisplayModel
import se.tormevik.washington.view.ResultHandler
import se.tormevik.washington.view.model.ErrorViewModel

class RemoveCardCallback : ResultHandler<BasicResultModel>() {
    override fun deliverResult(result: BasicResultModel) {
        Logger.verbose(RemoveCardCallback::class.java.simpleName, "Succesfully removed card")
    }

    override fun deliverError(error: NetworkError<ErrorViewModel>) {
        val displayError = error.toDisplayModel(AppContainer.localizedContext)
        Logger.logStackTrace(
            RemoveCardCallback::class.java.simpleName,
            "Failed to removed card, $displayError"
        )
    }
}
