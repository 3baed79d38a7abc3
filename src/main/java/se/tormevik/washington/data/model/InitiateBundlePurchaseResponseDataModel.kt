package se.tormevik.washington.data.model

import com.google.gson.Gson
import java.io.Serializable

data class InitiateBundlePurchaseResponseDataModel(
    val purchaseId: String,
    private val paymentData: List<PaymentData>
) : BaseResultDataModel(), Serializable {
    // Converts the matching payment's details to the requested type through a JSON round trip.
    fun <T> getPaymentById(id: String, java: Class<T>): T? {
        // Returns the first match on duplicate ids; null when none matches.
        val payment = paymentData.firstOrNull { it.id == id }
        return payment?.let {
            // Null authorizationDetails serializes to "null", which yields null, not an exception.
            Gson().fromJson(Gson().toJson(it.authorizationDetails), java)
        }
    }
}
