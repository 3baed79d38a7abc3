/*
 * Gives the settings screen its data from AppContainer providers. Repository results and map-item
 * state arrive as LiveData. Account name, purchase id and the stored email are read fresh on each
 * property access. refresh restarts the repository load on the Default dispatcher.
 */
package se.tormevik.washington.settings

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import se.tormevik.washington.injection.AppContainer

class SettingsViewModel : ViewModel() {
    var intent: Intent? = null

    val items = AppContainer.generalRepository.resultFlow.asLiveData(
            viewModelScope.coroutineContext
    )

    val uiStateLiveData = AppContainer.dataStoreProvider.mapItemFlow.asLiveData()

    private var job: Job? = null
    fun refresh() {
        // Cancelling the previous job first keeps at most one refresh running when calls come in
        // quick succession.
        job?.cancel()
        job = viewModelScope.launch(Dispatchers.Default) {
            AppContainer.generalRepository.refresh(this)
        }
    }

    fun getAppVersion(): String = AppContainer.dataProvider.getItemId()
    val accountName: String?
        get() = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.username

    val purchaseId: String?
        get() = AppContainer.productVendor.getCurrentPurchase()?.normalizedNumber

    var storedSetting: String?
        get() = AppContainer.appDataStorageProvider.getEmail()
        set(setting) {
            AppContainer.appDataStorageProvider.setEmail(setting)
        }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope already cancels its children on clear, so this explicit cancel repeats
        // that step.
        job?.cancel()
    }
}
