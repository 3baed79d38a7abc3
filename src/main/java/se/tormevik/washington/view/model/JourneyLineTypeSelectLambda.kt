/*
 * Forwards a line type filter and its selected flag to journeyRepository.updateLineType.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun journeyLineTypeSelect(lineType: LineTypeFilter, selected: Boolean) = AppContainer.journeyRepository.updateLineType(lineType, selected)
