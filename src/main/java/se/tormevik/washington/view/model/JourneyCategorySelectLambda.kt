/*
 * Forwards a category filter and its selected flag to journeyRepository.updateCategory.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.injection.AppContainer

private suspend fun journeyCategorySelect(category: CategoryFilter, selected: Boolean) = AppContainer.journeyRepository.updateCategory(category, selected)
