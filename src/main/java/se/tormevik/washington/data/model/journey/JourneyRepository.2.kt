package se.tormevik.washington.data.model.journey

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.search.JourneyPriority

/**
 * This class wraps the data store for accessing properties related to user
 * journey management.
 */
class JourneyRepository {

    /**
     * Flow of the search filter value (prioritise), falling back to the default priority.
     */
    class PrioritiseFlow(
        private val flow: Flow<Preferences>
    ) : Flow<JourneyPriority> {

        /**
         * Each collect wraps the upstream in a new collector, so every subscriber maps values
         * independently.
         */
        override suspend fun collect(collector: FlowCollector<JourneyPriority>) =
            flow.collect(PrioritiseCollector(collector))

        class PrioritiseCollector<T>(
            private val collector: FlowCollector<JourneyPriority>
        ) : FlowCollector<T> {

            // The cast is unchecked in spirit: this collector is only valid on a Preferences flow,
            // and any other value type throws ClassCastException.
            override suspend fun emit(value: T) {
                (value as Preferences)[JourneyPreferenceKeys.getSearchFilterPrioritise()]?.let {
                    // A missing key and a stored int that fromOrdinal does not map both fall back
                    // to the default priority, so a stale ordinal never fails the flow.
                    collector.emit(JourneyPriority.fromOrdinal(it) ?: JourneyPriority.default())
                } ?: collector.emit(JourneyPriority.default())
            }
        }
    }

    /**
     * Flow of the show occupancy forecast setting (defaults to true), only true
     * while occupancy forecasts are enabled.
     */
    class ShowForecastFlow(
        private val flow: Flow<Preferences>
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) =
            flow.collect(ShowForecastCollector(collector))

        class ShowForecastCollector<T>(
            private val collector: FlowCollector<Boolean>
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // A stored or defaulted true still emits false while occupancy forecasts are
                // disabled. The feature check runs only when preferences emit, so toggling it
                // alone does not re-emit.
                collector.emit(
                    (
                        (value as Preferences)[JourneyPreferenceKeys.getShowOccupancyForecast()]
                            ?: true
                        ) && AppContainer.isOccupancyForecastEnabled()
                )
            }
        }
    }

    /**
     * Flow of the allow walking to other stops setting, falling back to the repository's default.
     */
    class AllowWalkFlow(
        private val flow: Flow<Preferences>,
        private val repository: JourneyRepository
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) =
            flow.collect(AllowWalkCollector(collector, repository))

        class AllowWalkCollector<T>(
            private val collector: FlowCollector<Boolean>,
            private val repository: JourneyRepository
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // The repository's fixed default (defaultAllowWalk) is emitted whenever the key is
                // unset.
                collector.emit(
                    (value as Preferences)[JourneyPreferenceKeys.getAllowWalkToOtherStop()]
                        ?: repository.defaultAllowWalk
                )
            }
        }
    }
}
