/*
 * Keeps the user's vouchers in two places: ids redeemed without an account are persisted in a Room
 * database opened through SQLCipher, while ids belonging to a logged-in account live only in the
 * in-memory list. openDatabase lazily opens and caches the DAO that every other method reads
 * through. addVoucher redeems a code or id against the backend and records it in whichever store
 * fits the login state. loadVouchers merges account vouchers with synced device vouchers,
 * publishes the result through the vouchers StateFlow and reschedules notifications.
 * uploadVoucherIds moves device ids onto an account and then empties the local table.
 */
package se.tormevik.washington.data.dataprovider.repositories

import android.content.Context
import androidx.annotation.WorkerThread
import androidx.room.Room
import app.converter.VoucherMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteException
import net.sqlcipher.database.SupportFactory
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.net.ParsableInlineErrorException
import se.tormevik.utilities.net.RequestStatus
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.account.LogoutManager
import se.tormevik.washington.data.BaseDatabaseHelper
import se.tormevik.washington.data.EncryptedDatabase
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.data.model.vouchers.VoucherDao
import se.tormevik.washington.data.model.vouchers.VoucherDaoEntry
import se.tormevik.washington.data.model.vouchers.VoucherDatabase
import se.tormevik.washington.data.model.vouchers.VOUCHER_DATABASE_MIGRATION_1_2
import se.tormevik.washington.data.model.vouchers.VoucherNotificationScheduler
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.vouchers.Voucher
import java.math.BigDecimal

/** Responsible for storing, editing and retrieving vouchers, with and without a user account attached. */
class VoucherRepository(private val responseHandler: NetworkRequestHandler,
                        private val applicationContext: Context,
                        apiController: PushRegistrationManager): BaseRepository(apiController)
{
    /**
     * Once set, later openDatabase calls return this DAO directly, so the passphrase choice and
     * test query run until one open succeeds.
     */
    private var cachedDatabase: VoucherDao? = null
    /**
     * Returns null when both the passphrase attempt and the fallback fail; every caller uses ?.
     * and treats null as "no stored ids", so a broken database behaves like an empty one.
     */
    private suspend fun openDatabase(): VoucherDao? {
        cachedDatabase?.let {
            return it
        }
        // Without the stored flag the device key is tried first; with the flag set the passphrase
        // is null from the start and the device-key attempt is skipped.
        val passphrase = if (!AppContainer.appDataStorageProvider.hasFlag(ENCRYPTION_ENABLED_FLAG))
            EncryptedDatabase.computeDeviceKey(applicationContext)?.toCharArray() else null

        val database = Room.databaseBuilder(applicationContext, VoucherDatabase::class.java, "VoucherDatabase.db")
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(passphrase), BaseDatabaseHelper.cipherHook))
            .addMigrations(VOUCHER_DATABASE_MIGRATION_1_2)
            .build()
        // The key is only checked when the first query runs, so this throwaway read makes a wrong
        // key surface here as SQLiteException instead of later in a caller.
        try {
            database.voucherDao().getVoucherIds()
            val dao = database.voucherDao()
            cachedDatabase = dao
            return dao
        } catch (ignored: SQLiteException) {
            // The failed instance is closed before the same file is reopened with a null
            // passphrase.
            database.close()
            try {
                val database = Room.databaseBuilder(applicationContext, VoucherDatabase::class.java, "VoucherDatabase.db")
                    .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes(null), BaseDatabaseHelper.cipherHook))
                    .addMigrations(VOUCHER_DATABASE_MIGRATION_1_2)
                    .build()

                val dao = database.voucherDao()
                dao.getVoucherIds() // Test statement
                // Persisting the flag makes the next process start go straight to the null
                // passphrase.
                AppContainer.appDataStorageProvider.putFlag(ENCRYPTION_ENABLED_FLAG, true)
                cachedDatabase = dao
                return dao
            } catch (e: SQLiteException) {
                Logger.backendLogger.logError("Kunde inte skapa värdekodsdatabasen ${e.message}")
                return null
            }
        }
    }
    /**
     * Starts as loading and stays there until loadVouchers, addVoucher, uploadVoucherIds or
     * removeVoucher emits.
     */
    private val voucherState = MutableStateFlow<DataResult<List<Voucher>>>(DataResult.loading())
    val vouchers = voucherState as StateFlow<DataResult<List<Voucher>>>
    private val voucherConverter = VoucherMapper()

    /** Voucher identifiers present for a logged in user. */
    private val voucherIds: MutableList<String> = mutableListOf()

    /**
     * Add the specified voucher. When logged in, the voucher id is kept in memory;
     * otherwise it is persisted locally on the device.
     *
     * @param code Whether to use 'code' instead of 'id'.
     * @param value The voucher code or id.
     */
    suspend fun addVoucher(scope: CoroutineScope, code: Boolean, value: String): DataResult<Voucher>
    {
        return executeInScope(scope) {
            val dataResult = responseHandler.executeAndConvert(scope, {
                // The path argument takes the capitalised key and the body map the lowercase one,
                // e.g. code=true and value "ABC" send "Code" with {"code": "ABC"}.
                AppContainer.apiServiceProvider.get().redeemVoucher(byCodeOrId = if (code) VoucherRepository.CODE_CAP_KEY else VoucherRepository.ID_CAP_KEY,
                    myAccountToken = AppContainer.appDataStorageProvider.getSessionToken(),
                    voucherIdsMap = mapOf((if (code) VoucherRepository.CODE_KEY else VoucherRepository.ID_KEY) to value) )
            }, { result ->
                val voucherResponse = result.voucher ?: throw NullPointerException("No voucher found in response")
                // compareTo is used rather than equals so that amounts with a different scale,
                // such as 0.00, still count as consumed.
                if (voucherResponse.amount.compareTo(BigDecimal.ZERO) == 0) {
                    throw ParsableInlineErrorException(AppContainer.localizedContext.getString(R.string.vouchers_code_consumed_error), false)
                } else if (DateUtils.parseDate(voucherResponse.validToDate ?: "").before(NtpTimeManager.getInstance().now())) {
                    throw ParsableInlineErrorException(AppContainer.localizedContext.getString(R.string.vouchers_code_expired_error), false)
                } else {
                    val existing = openDatabase()?.getVoucherIds() ?: listOf()
                    val loggedIn = LogoutManager.isLoggedIn()
                    val id = voucherResponse.voucherId
                    // A voucher is a duplicate if it is already on the device, or, only when
                    // logged in, already among the account ids loaded in memory.
                    if (existing.contains(id) || (loggedIn && voucherIds.contains(id))) {
                        // Check if already marked for addition.
                        throw ParsableInlineErrorException(AppContainer.localizedContext.getString(R.string.vouchers_code_already_added_error), false)
                    } else {
                        // Both branches return the same conversion, flagged with the login state;
                        // only where the id is recorded differs. A null id stores nothing but
                        // still returns the voucher.
                        return@executeAndConvert if (loggedIn) {
                            if (id != null) {
                                voucherIds.add(id)
                            }
                            voucherConverter.convertMarked(voucherResponse, loggedIn)
                        } else {
                            if (id != null) {
                                openDatabase()?.insert(VoucherDaoEntry(id))
                            }
                            voucherConverter.convertMarked(voucherResponse, loggedIn)
                        }
                    }
                }
            })
            // When the request reports the user as logged out, account vouchers are dropped from
            // the published list and the in-memory ids are cleared so stale ids do not block later
            // redeems.
            if (dataResult.status == RequestStatus.USER_LOGGED_OUT) {
                // Upon log out, the vouchers connected to the account are cleared but not
                // vouchers added directly to the device; keep reporting a success state.
                voucherState.emit(DataResult.success(voucherState.value.data?.filter { !it.isConnectedToAccount } ?: listOf()))
                voucherIds.clear()
            }
            dataResult
        }
    }

    /**
     * Uploads the locally stored voucher ids to the given account and clears the local store on success.
     * @param accountId
     */
    suspend fun uploadVoucherIds(scope: CoroutineScope, accountId: String): DataResult<Unit> {
        return executeInScope(scope) {
            val dataResult = responseHandler.executeAndConvert(
                scope = scope,
                apiCall = {
                    val storedVoucherIds = openDatabase()?.getVoucherIds() ?: listOf()
                    AppContainer.apiServiceProvider.get().addVouchersToAccount(travellerId = accountId, myAccountToken = AppContainer.appDataStorageProvider.getSessionToken(), voucherIdsMap = mapOf(VOUCHER_IDS_KEY to storedVoucherIds))
                },
                convert = {}
            )
            // On failure the local ids are kept, so a later upload can send them again.
            if (!dataResult.isSuccess()) {
                if (dataResult.status == RequestStatus.USER_LOGGED_OUT) {
                    // Upon log out, the vouchers connected to the account are cleared but not
                    // vouchers added directly to the device; keep reporting a success state.
                    voucherState.emit(DataResult.success(voucherState.value.data?.filter { !it.isConnectedToAccount } ?: listOf()))
                }
                return@executeInScope dataResult
            }
            // IF successful, then clear any vouchers marked for storing on device.
            openDatabase()?.clear()
            dataResult
        }
    }

    /** Connects a voucher to the signed-in account. */
    suspend fun connectVoucher(voucherId: String): DataResult<Unit> = coroutineScope {
        // Falls back to an empty traveller id when no payment info is stored; neither voucherState
        // nor voucherIds is updated here.
        val travellerId = AppContainer.appDataStorageProvider.getPaymentInfo()?.accountInformation?.travellerId.orEmpty()
        responseHandler.executeAndConvert(this, {
            AppContainer.apiServiceProvider.get().addVouchersToAccount(travellerId = travellerId, myAccountToken = AppContainer.appDataStorageProvider.getSessionToken(), voucherIdsMap = mapOf(VOUCHER_IDS_KEY to listOf(voucherId)))
        }, { })
    }

    /** Loads the voucher ids stored on the device, blocking the calling thread. */
    @WorkerThread
    @Throws(InterruptedException::class)
    fun loadVoucherIds(): List<String> = runBlocking {
        // Blocks the calling thread until the DAO is opened and queried, hence the worker-thread
        // requirement; an unopenable database yields an empty list.
        openDatabase()?.getVoucherIds() ?: listOf()
    }

    /**
     * Builds the full voucher list from the account (only when logged in) and from device ids,
     * publishes it to voucherState and returns it.
     */
    suspend fun loadVouchers(scope: CoroutineScope, accountId: String): DataResult<List<Voucher>> {
        // Emitted before any request so observers show loading during the whole fetch.
        voucherState.emit(DataResult.loading())
        val dataResult = executeInScope(scope) {
            // 1. Load all our vouchers stored on the account.
            val voucherListDataResult =
                if (LogoutManager.isLoggedIn()) {
                    val dataResult = responseHandler.executeAndConvert(scope = scope,
                        apiCall = {
                            AppContainer.apiServiceProvider.get().getMyAccountVouchers(travellerId = accountId, myAccountToken = AppContainer.appDataStorageProvider.getSessionToken() )
                        },
                        convert = { response ->
                            voucherConverter.convertAll(response, true)
                        })
                    // On success voucherIds is replaced with the account's ids, keeping
                    // addVoucher's duplicate check in line with the server.
                    dataResult.handleData(errorCallback = { error, _ ->
                        Logger.verbose(TAG,"Logged in, but could not fetch voucher data: $error")
                        if (dataResult.status == RequestStatus.USER_LOGGED_OUT) {
                            // Ensure no old resource identifiers are kept.
                            voucherIds.clear()
                        }
                    }, dataCallback = { voucherList ->
                        Logger.verbose(TAG,"Fetched ${voucherList.size} vouchers connected to the account.")
                        voucherIds.clear()
                        voucherIds.addAll(voucherList.map { voucher -> voucher.voucherId })
                    })
                    dataResult
                }
                else {
                    Logger.verbose(TAG,"Not logged in, no vouchers bound to the account.")
                    DataResult.success(listOf())
                }

            // An account fetch failure returns early: device vouchers are not synced and the
            // failure itself is what gets emitted at the end.
            if (!voucherListDataResult.isSuccess()) {
                return@executeInScope voucherListDataResult
            }
            // 2. Load all our vouchers stored locally on device.
            val storedVoucherIds = openDatabase()?.getVoucherIds()
            val localVouchers =
                if (storedVoucherIds.isNullOrEmpty()) {
                    Logger.verbose(TAG,"No locally stored vouchers were present.")
                    DataResult.success(listOf())
                }
                else {
                    val syncResult = responseHandler.executeAndConvert(scope = scope,
                        apiCall = {
                            AppContainer.apiServiceProvider.get().syncVouchers(voucherIdsMap = mapOf(VOUCHER_IDS_KEY to storedVoucherIds))
                        },
                        convert = { response ->
                            voucherConverter.convertAll(response, false)
                        })
                    // Stays empty unless the sync returns data.
                    var fetchedVoucherIds: List<String> = listOf()
                    syncResult.handleData(errorCallback = { _, _ ->
                        Logger.verbose(TAG,"Could not fetch data for ${storedVoucherIds.size} locally stored ids.")
                    }, dataCallback = { data ->
                        Logger.verbose(TAG,"Fetched ${data.size} vouchers from ${storedVoucherIds.size} locally stored ids.")
                        fetchedVoucherIds = data.map { voucher -> voucher.voucherId }
                    })
                    // Only the ids the server returned are written back; ids it did not return are
                    // not removed by this step.
                    if (syncResult.isSuccess()) {
                        openDatabase()?.insertAll(fetchedVoucherIds.map { voucherId -> VoucherDaoEntry(voucherId) })
                    }
                    syncResult
                }

            // Combines device and account lists as a set, dropping duplicates by Voucher equality,
            // then keeps positive amounts, e.g. {A, B} and {B, C} give {A, B, C}, and a C with
            // amount 0 is then removed.
            localVouchers.map { list ->
                val union = (list union (voucherListDataResult.data ?: listOf())).toList()
                union.filter {
                    it.amount2 > BigDecimal.ZERO
                }
            }
        }

        // Notifications are rescheduled only for a successful merged list.
        if (dataResult.isSuccess()) {
            VoucherNotificationScheduler.updateNotifications2(AppContainer.appContext, dataResult.data ?: listOf())
        }

        // The same result is both published and returned, whether success or failure.
        voucherState.emit(dataResult)
        return dataResult
    }

    /** Check whether there are any vouchers stored on device. */
    suspend fun hasVouchers(): Boolean {
        // Looks only at device-stored ids; account vouchers and an unopenable database both give
        // false.
        return !(openDatabase()?.getVoucherIds().isNullOrEmpty())
    }

    /**
     * Remove a specific voucher from local database.
     * @param voucherId
     * */
    suspend fun removeVoucher(voucherId: String) {
        openDatabase()?.apply {
            delete(VoucherDaoEntry(voucherId))
        }
        // The published state becomes a success with the voucher removed, even if it held loading
        // or an error, in which case the list is empty.
        val filteredList = (voucherState.value.data ?: listOf()).filter { voucher -> voucher.voucherId != voucherId }
        voucherState.emit(DataResult.success(filteredList))
    }

    companion object {
        /** Simple class name, for logging purposes. */
        val TAG = VoucherRepository::class.java.simpleName
        /**
         * Body key for id lists sent by uploadVoucherIds, connectVoucher and the sync in
         * loadVouchers.
         */
        const val VOUCHER_IDS_KEY = "voucherIds"
        /** Stored flag: the voucher database opened without the device key. */
        private const val ENCRYPTION_ENABLED_FLAG = "isEncryptionEnabled"
        /**
         * Lowercase keys name the value inside the redeem request body.
         */
        const val CODE_KEY = "code"
        const val ID_KEY = "id"
        /**
         * Capitalised keys fill the byCodeOrId argument of the redeem call.
         */
        const val CODE_CAP_KEY = "Code"
        const val ID_CAP_KEY = "Id"
    }

}
