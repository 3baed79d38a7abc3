/*
 * Persists the list of organization payment accounts as one JSON string in SharedPreferences,
 * using Gson to write and read it. The shared instance is created lazily by
 * OrganizationStoreFactory.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlin.jvm.JvmStatic
import se.tormevik.washington.Chainable
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel

class OrganizationPaymentAccountStore(private val sharedPreferences: SharedPreferences) : Chainable {

    companion object {
        private const val KEY = "OrganizationPaymentAccounts"

        @JvmStatic
        val instance: OrganizationPaymentAccountStore by lazy(OrganizationStoreFactory)
    }

    fun getOrganizationPaymentAccounts(): List<OrganizationPaymentAccountViewModel> {
        val itemString = sharedPreferences.getString(KEY, null)
        // A missing key means nothing was saved yet, so an empty list is returned without parsing.
        return if (itemString == null) {
            emptyList()
        } else {
            // Parsing into an array keeps the element type, which Gson cannot recover from a
            // generic List at runtime.
            return Gson().fromJson(itemString, Array<OrganizationPaymentAccountViewModel>::class.java).toList()
        }
    }

    fun saveOrganizationPaymentAccounts(value: List<OrganizationPaymentAccountViewModel>) {
        val itemString = Gson().toJson(value)

        val editor = sharedPreferences.edit()
        editor.putString(KEY, itemString)
                .apply()

        editor.apply()
    }

    override fun self() = this
}
