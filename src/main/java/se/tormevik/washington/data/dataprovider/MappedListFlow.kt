/*
 * Does for subscription lists what MappedItemFlow does for deviations: collecting it collects the
 * nullable upstream and passes each value through MappedListCollector.
 */
package se.tormevik.washington.data.dataprovider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel
import se.tormevik.washington.view.model.SubscriptionViewModel

class MappedListFlow(private val upstream: Flow<SubscriptionsResponseDataModel?>) : Flow<DataResult<List<SubscriptionViewModel>>> {
    override suspend fun collect(collector: FlowCollector<DataResult<List<SubscriptionViewModel>>>) {
        // Each collect call collects upstream again, so every collector triggers its own upstream
        // run.
        upstream.collect(MappedListCollector(collector))
    }
}
