/*
 * Fetches a page of tickets from the API, choosing between syncing all resources and syncing only
 * active ones. Before the call, the cutoff date is formatted as an ISO date-time string and the
 * sync type is turned into its string form.
 */
package se.tormevik.washington.data.dataprovider.repositories

import java.util.Date
import retrofit2.Response
import se.tormevik.washington.DateUtils
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.ticket.data.ResourceSyncResult
import se.tormevik.washington.ticket.sync.SyncType

internal object SearchTicketsLambda {
    suspend operator fun invoke(
        hideNonValidTickets: Boolean,
        query: String?,
        omitTicketsBefore: Date,
        period: Int,
        take: Int,
        skip: Int,
        syncType: SyncType,
        search: String?,
    ): Response<ResourceSyncResult>? {
        val baseConfig = AppContainer.apiProvider.get()
        val providerId = AppContainer.dataProvider.providerId
        val date = DateUtils.formatIsoDateTime(omitTicketsBefore)
        val type = syncType.toString()
        // This is true only for a non-null, non-empty query. Both null and "" give false.
        val hasQuery = !query.isNullOrEmpty()
        // The search term is sent only on the active-resources path, so it has no effect when
        // hideNonValidTickets is false.
        return if (!hideNonValidTickets) {
            baseConfig.syncAllResources(query, providerId, date, period, take, skip, type, hasQuery)
        } else {
            baseConfig.syncActiveResources(query, providerId, date, period, take, skip, type, hasQuery, search)
        }
    }
}
