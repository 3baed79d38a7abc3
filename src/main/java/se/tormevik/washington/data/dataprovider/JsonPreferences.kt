/*
 * Stores objects in SharedPreferences as Gson JSON strings and reads them back. A value that
 * cannot be parsed is removed and read as null.
 */
package se.tormevik.washington.data.dataprovider

import android.content.SharedPreferences
import com.google.gson.Gson

object JsonPreferences {
    @JvmStatic
    inline fun <reified T> SharedPreferences.getObject(key: String): T? {
        return getObject(key, T::class.java)
    }

    @JvmStatic
    fun <T> SharedPreferences.getObject(key: String, type: Class<T>): T? {
        // A missing key reads as "{}". Gson turns that into an instance with unset fields, not
        // into null.
        val str = getString(key, "{}")
        return try {
            Gson().fromJson(str, type)
        } catch (e: Exception) {
            // The stored value could not be parsed, so remove it.
            edit().remove(key).apply()
            null
        }
    }

    @JvmStatic
    fun <T> SharedPreferences.putObject(key: String, value: T) {
        val str = Gson().toJson(value)
        edit().putString(key, str).apply()
    }
}
