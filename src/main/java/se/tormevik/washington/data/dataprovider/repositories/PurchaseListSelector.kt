/*
 * Extracts the purchase list from a history model, giving an empty list when its purchases are
 * null.
 */
package se.tormevik.washington.data.dataprovider.repositories

import se.tormevik.washington.view.model.Purchase
import se.tormevik.washington.view.model.PurchaseHistoryDataModel

internal object PurchaseListSelector {
    operator fun invoke(history: PurchaseHistoryDataModel): List<Purchase> =
        history.purchases.orEmpty()
}
