/*
 * Adapts a collector of subscription view lists so that each SubscriptionsResponseDataModel from
 * upstream is turned into a list by a new TravelListConverter.
 */
package se.tormevik.washington.data.dataprovider

import app.converter.TravelListConverter
import kotlinx.coroutines.flow.FlowCollector
import se.tormevik.washington.data.model.SubscriptionsResponseDataModel
import se.tormevik.washington.view.model.SubscriptionViewModel

class MappedListCollector(private val collector: FlowCollector<DataResult<List<SubscriptionViewModel>>>) : FlowCollector<SubscriptionsResponseDataModel?> {
    override suspend fun emit(value: SubscriptionsResponseDataModel?) {
        // Null input yields DataResult.executionError(), and every upstream emission produces
        // exactly one downstream emission, which keeps both count and order.
        collector.emit(value?.let { DataResult.success(TravelListConverter().convert(value)) } ?: DataResult.executionError())
    }
}
