package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * A setting that Remote Config can change: read with get, stored with set, refreshed from a fetched config.
 */
interface RemoteConfigValue<T, V> {
    val name: String

    fun get(): T

    fun set(value: V)

    fun updateFromConfig(config: FirebaseRemoteConfig)
}
