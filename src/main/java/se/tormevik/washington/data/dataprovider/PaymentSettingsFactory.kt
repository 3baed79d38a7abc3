/*
 * Lazy initializer for PaymentSettingsStore.instance, wiring it to the app's SharedPreferences.
 */
package se.tormevik.washington.data.dataprovider

import se.tormevik.washington.injection.AppContainer

internal object PaymentSettingsFactory : () -> PaymentSettingsStore {
    override fun invoke(): PaymentSettingsStore =
            PaymentSettingsStore(AppContainer.getSharedPreferences())
}
