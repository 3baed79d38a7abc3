/*
 * Pairs deviation prognoses with route prognoses in one immutable value.
 */
package se.tormevik.washington.view.model

data class DeviationsViewModel(val deviations: List<PrognosisViewModel>, val routeDeviations: List<RoutePrognosisViewModel>)
