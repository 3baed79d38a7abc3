/*
 * Keeps payment settings in SharedPreferences: two on/off flags stored as Gson-encoded JSON
 * strings, and a user token stored as a plain string. A single lazily built instance comes from
 * PaymentSettingsFactory. Each flag reads as true until it has been set, so before any save both
 * payment types count as enabled.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson
import se.tormevik.washington.Chainable

class PaymentSettingsStore(private val sharedPreferences: SharedPreferences) : Chainable {

    companion object {
        private const val USER_TOKEN_KEY = "payExUserToken"
        private const val PAYMENT_TYPE_ENABLED_KEY = "PayExPaymentTypeEnabled"
        private const val INVOICE_PAYMENT_TYPE_ENABLED_KEY = "PayExInvoicePaymentTypeEnabled"

        val instance: PaymentSettingsStore by lazy(PaymentSettingsFactory)
    }

    fun isPaymentTypeEnabled(): Boolean {
        val enabledString = sharedPreferences.getString(PAYMENT_TYPE_ENABLED_KEY, null)
        // An absent key defaults to enabled; a stored value is parsed back with Gson, so a saved
        // "false" gives false.
        return if (enabledString == null) {
            true
        } else {
            return Gson().fromJson(enabledString, Boolean::class.java)
        }
    }

    fun isInvoicePaymentTypeEnabled(): Boolean {
        val enabledString = sharedPreferences.getString(INVOICE_PAYMENT_TYPE_ENABLED_KEY, null)
        // Same default as isPaymentTypeEnabled: no stored value reads as enabled.
        return if (enabledString == null) {
            true
        } else {
            return Gson().fromJson(enabledString, Boolean::class.java)
        }
    }

    fun getUserToken(): String? {
        // Returns null when no token is stored, which setUserToken also produces for null or empty
        // input.
        return sharedPreferences.getString(USER_TOKEN_KEY, null)
    }

    fun setPaymentTypeEnabled(enabled: Boolean) {
        val enabledString = Gson().toJson(enabled)

        val editor = sharedPreferences.edit()
        editor.putString(PAYMENT_TYPE_ENABLED_KEY, enabledString)
                .apply()

        editor.apply()
    }

    fun setInvoicePaymentTypeEnabled(enabled: Boolean) {
        val enabledString = Gson().toJson(enabled)

        val editor = sharedPreferences.edit()
        editor.putString(INVOICE_PAYMENT_TYPE_ENABLED_KEY, enabledString)
                .apply()

        editor.apply()
    }

    fun setUserToken(token: String?) {
        // Null and empty tokens both remove the key rather than store an empty string, so
        // getUserToken then returns null.
        if (token.isNullOrEmpty()) {
            sharedPreferences.edit()
                    .remove(USER_TOKEN_KEY)
                    .apply()
        } else {
            sharedPreferences.edit()
                    .putString(USER_TOKEN_KEY, token)
                    .apply()
        }
    }

    override fun self(): Chainable = this
}
