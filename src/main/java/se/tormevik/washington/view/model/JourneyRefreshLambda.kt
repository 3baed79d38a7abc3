/*
 * Suspends while the shared journey repository's refreshJourneys runs, returning its result.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun journeyRefresh() = AppContainer.journeyRepository.refreshJourneys()
