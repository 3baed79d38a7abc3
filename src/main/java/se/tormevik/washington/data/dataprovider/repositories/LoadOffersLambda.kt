package se.tormevik.washington.data.dataprovider.repositories

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.BoBProductsResponse
import se.tormevik.washington.data.model.JourneyData

/**
 * Resolves the products filter for the journey, then stores its sync state and requests the
 * BoB products. Returns a DataResult carrying BoBProductsResponse.
 */
internal suspend fun loadOffers(
    repository: TicketRepository,
    scope: CoroutineScope,
    journey: JourneyData,
): DataResult<BoBProductsResponse> {
    // Step 1: build the purchase request
    val step1 = repository.responseHandler.execute(scope) { BuildPurchaseRequestLambda(journey) }
    val request = step1.data
    // A successful step with null data is treated as a failure too, carrying step one's error, so
    // step two never runs without a filter.
    if (!step1.isSuccess() || request == null) {
        return failureOf(step1)
    }
    // Step 2: setSyncState + BoB products request
    return repository.responseHandler.execute(scope) {
        // Step one's result is passed whole so fetchOffers can store its sync state; request is
        // the same data already checked as non-null.
        fetchOffers(repository = repository, result = step1, request = request)
    }
}

/**
 * Step one's failure under the offers' type; an error result carries no data. A success without
 * data becomes an execution error.
 */
@Suppress("UNCHECKED_CAST")
private fun failureOf(step: DataResult<*>): DataResult<BoBProductsResponse> =
    if (step.isError()) step as DataResult<BoBProductsResponse> else DataResult.executionErrorFrom(step.error)
