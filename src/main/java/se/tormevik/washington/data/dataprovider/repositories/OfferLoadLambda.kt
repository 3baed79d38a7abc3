package se.tormevik.washington.data.dataprovider.repositories

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ErrorMessageDataModel
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfig
import se.tormevik.washington.ticket.ticketconfigurator.TicketDeepLink
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * Performs the two-step offer-loading flow for [TicketRepository]: it can either
 * build a ticket configuration directly from an `offerId` deep link, or it can
 * query the API with the proposal parameters and then convert that response
 * into a [TicketConfig].
 */
class OfferLoadLambda(
    private val deepLink: TicketDeepLink,
    private val repository: TicketRepository,
    private val scope: CoroutineScope,
    private val uri:Uri
) {
    /**
     * Returns either the converted API result, a success built from the offer id,
     * or an error view model if no loadable ticket configuration can be derived.
     */
    suspend operator fun invoke(): DataResult<TicketConfig> {


        // Location parameters take priority over an offer id, so a link carrying both goes through
        // the API and not the direct offer path.
        return when {
            // Any one of from, to or via is enough to trigger the proposal request.
            deepLink.hasFromLocation || deepLink.hasToLocation || deepLink.hasViaLocation-> {
                repository.responseHandler.executeAndConvert(
                    scope,
                    { QueryParamsRequestLambda(uri).invoke() },
                    { OfferConvertLambda(uri).invoke(it) }
                )
            }

            deepLink.hasOfferId -> {
                // No network call is made here; the config holds only the offer id.
                DataResult.success(
                    TicketConfig(
                        deepLink.offerId
                    )
                )
            }

            else -> {
                // A link with neither locations nor an offer id produces this error and never
                // calls the API.
                DataResult.error(
                    ErrorViewModel(false, messages = listOf(ErrorMessageDataModel(null, bodyText = AppContainer.getLocalizedContext().getString(
                        R.string.ticket_history_fail_offer_not_available
                    ))))
                )
            }
        }

    }
}
