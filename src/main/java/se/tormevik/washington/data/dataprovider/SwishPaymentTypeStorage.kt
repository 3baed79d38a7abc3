/*
 * Keeps a Swish on/off flag in SharedPreferences as Gson-encoded JSON text under one key, and
 * offers a lazily created shared instance.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.jvm.JvmStatic
import se.tormevik.washington.Chainable
import se.tormevik.washington.injection.AppContainer

class SwishPaymentTypeStorage(private val sharedPreferences: SharedPreferences)
    : Chainable {

    override fun self(): SwishPaymentTypeStorage = this

    // Swish is treated as enabled until a value has been stored
    fun isSwishPaymentEnabled(): Boolean {
        val storageValue = sharedPreferences.getString(swishKey, null)
        // Gson turns the stored JSON text back into a Boolean, so a stored "false" reads as false.
        return if (storageValue == null) true else Gson().fromJson(storageValue, Boolean::class.java)

    }

    fun setSwishPaymentEnabled(enabled: Boolean){
        // Gson encodes the flag as JSON text, for example true becomes "true".
        val convertedData = Gson().toJson(enabled)
        val editor = sharedPreferences.edit()
        editor.putString(swishKey, convertedData).apply()
        editor.apply()
    }

    companion object {
        private const val swishKey = "SwishPaymentTypeEnabled"
        @JvmStatic
        val instance: SwishPaymentTypeStorage by lazy {
            // Built on first access, so AppContainer.sharedPreferences must be set by then.
            SwishPaymentTypeStorage(
                AppContainer.sharedPreferences)
        }
    }
}
