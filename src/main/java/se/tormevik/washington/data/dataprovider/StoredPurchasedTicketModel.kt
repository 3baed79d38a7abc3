/*
 * Wrapper for the stored list of purchased tickets. Gson writes and reads the list under the JSON
 * key "a", so renaming that key would stop data stored earlier from loading into this field.
 */
package se.tormevik.washington.data.dataprovider

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import se.tormevik.washington.view.model.PurchasedTicketModel

@StabilityInferred(parameters = 0)
data class StoredPurchasedTicketModel(@SerializedName("a") val purchasedItems: List<PurchasedTicketModel>) {
    // returns result of "StoredPurchasedTicketModel(purchasedItems=$purchasedItems)"
    override fun toString(): String {
        var result = "StoredPurchasedTicketModel(purchasedItems=${purchasedItems})"
        return result
    }
}
