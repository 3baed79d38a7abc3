/*
 * Calls refreshLineTypeFilter on the journey repository, passing the receiving coroutine scope and
 * false.
 */
package se.tormevik.washington.view.model

import kotlinx.coroutines.CoroutineScope
import se.tormevik.washington.injection.AppContainer

private suspend fun CoroutineScope.journeyScopeLoad() = AppContainer.journeyRepository.refreshLineTypeFilter(this, false)
