/*
 * Keeps one boolean flag in the app's shared preferences under the key extra_payment_logs. Remote
 * Config updates and direct set calls both write through save.
 */
package remoteconfig

import android.content.SharedPreferences

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import se.tormevik.washington.injection.AppContainer

class ExtraPaymentLogsSetting : RemoteConfigValue<Boolean, Boolean>{
    override val name: String = KEY

    /**
     * Reads false until a value has been saved.
     */
    override fun get(): Boolean = AppContainer.getSharedPreferences().getBoolean(name, false)

    override fun set(value: Boolean) = save(value)

    override fun updateFromConfig(config : FirebaseRemoteConfig) {
        val isEnabled = config.getBoolean(name)
        save(isEnabled)
    }

    fun save(enabled: Boolean) {
        val sharedPref: SharedPreferences = AppContainer.getSharedPreferences()
        val sharedPrefEditor: SharedPreferences.Editor = sharedPref.edit()
        sharedPrefEditor.putBoolean(name, enabled)
        // commit writes synchronously before returning, so a get right after save sees the new
        // value.
        sharedPrefEditor.commit()
    }
    companion object{
        const val KEY = "extra_payment_logs"
    }
}
