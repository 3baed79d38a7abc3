/*
 * Holds the app's shared services as process-wide singletons. initialize stores the context and
 * configuration and builds four Room databases, then initializeComponents wires storage,
 * registration, networking and the repositories in the order their constructors need. Most fields
 * are lateinit and throw if read before initialize has run, and isInitialized checks only
 * applicationContext. Lazy members are built on first read from fields that initialize sets, so
 * they must not be read earlier. Many read-only properties either forward to baseConfiguration or
 * expose another member under a second name, and three supervisor scopes run the startup
 * migrations and the account-state collector.
 */
package se.tormevik.washington.injection

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import androidx.annotation.LayoutRes
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.lifecycle.LiveData
import androidx.navigation.NavDirections
import androidx.room.Room
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import se.tormevik.utilities.net.UrlFilter
import app.account.model.CustomerProfileDataModel
import app.converter.StopConverter
import profile.EntitlementType
import se.tormevik.washington.ActivityStateListener
import se.tormevik.washington.AnalyticsTracker2
import se.tormevik.washington.configuration.ConfigurationLoader
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentSessionFactory
import se.tormevik.washington.configuration.StopDetailsDatabase
import se.tormevik.washington.data.AppDatabase
import se.tormevik.washington.data.TravelPointSuggestionsDatabase
import se.tormevik.washington.data.dataprovider.BadgeCountSource
import se.tormevik.washington.data.dataprovider.DataProvider
import se.tormevik.washington.data.dataprovider.SettingsRepository
import se.tormevik.washington.data.dataprovider.JourneyDataProvider
import se.tormevik.washington.data.dataprovider.BackendJourneyDataProvider
import se.tormevik.washington.data.dataprovider.ProviderState
import se.tormevik.washington.data.dataprovider.PurchaseDataProvider
import se.tormevik.washington.data.dataprovider.PurchasedTicketProvider
import se.tormevik.washington.data.dataprovider.SharedPrefsAppDataStorage
import se.tormevik.washington.data.dataprovider.TicketRepository as AppDataStorage
import se.tormevik.washington.data.dataprovider.TicketPurchaseDataProvider
import se.tormevik.washington.data.dataprovider.account.AccountDataProvider
import se.tormevik.washington.data.dataprovider.geography.GeographyRepository
import se.tormevik.washington.data.dataprovider.paymentcards.PaymentCardConverter
import se.tormevik.washington.data.dataprovider.repositories.AccountRepository
import se.tormevik.washington.data.dataprovider.repositories.AppImageRepository
import se.tormevik.washington.data.dataprovider.repositories.TicketRepository
import se.tormevik.washington.data.dataprovider.repositories.VoucherRepository
import se.tormevik.washington.data.model.ClientInfoBuilder
import se.tormevik.washington.data.model.DeviceInfo
import se.tormevik.washington.data.model.IconProvider
import se.tormevik.washington.data.model.appimages.AppImageDatabase
import se.tormevik.washington.data.model.booking.BookingDatabase
import se.tormevik.washington.data.model.booking.BookingRepository
import se.tormevik.washington.data.model.journey.JourneyRepository
import se.tormevik.washington.data.model.previousjourney.PreviousJourneyRepository
import se.tormevik.washington.data.model.travelpoints.TravelPointSearchRepository
import se.tormevik.washington.emergency.EmergencyClient
import se.tormevik.washington.emergency.MessagesRepository
import se.tormevik.washington.inbox.tabPage.InboxTabPage
import se.tormevik.washington.information.InformationRepository
import se.tormevik.washington.information.UriSource
import se.tormevik.washington.infoobject.InfoObjectImageFetcher
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.location.DefaultLocation
import se.tormevik.washington.location.LocationProvider
import se.tormevik.washington.messagequeue.MessageQueue
import se.tormevik.washington.messagequeue.storage.MessageStorage
import se.tormevik.washington.net.ApiDispatcher
import se.tormevik.washington.net.ApiServiceProvider
import se.tormevik.washington.net.AppRegistrationManager
import se.tormevik.washington.net.ApiResponseHandler
import se.tormevik.washington.net.ApiService
import se.tormevik.washington.net.ErrorLogger
import se.tormevik.washington.net.LoginInfo
import se.tormevik.washington.net.NetworkRequestHandler
import se.tormevik.washington.net.LegacyRegistrationHandler
import se.tormevik.washington.net.PushRegistrationManager
import se.tormevik.washington.notification.BaseNotificationHandler
import se.tormevik.washington.onboarding.OnboardingData
import se.tormevik.washington.permission.PermissionRequester
import se.tormevik.washington.status.TicketStatusChecker
import se.tormevik.washington.ticket.payment.PurchaseType
import se.tormevik.washington.travelplanner.JourneySearchContract
import se.tormevik.washington.uiextension.MapPresenter
import se.tormevik.washington.view.model.OrganizationPaymentAccountViewModel
import se.tormevik.washington.view.model.PayExPaymentOrderModel
import se.tormevik.washington.view.model.PaymentCardViewModel
import se.tormevik.washington.view.model.RouteShape

/**
 * AppContainer is a simple service locator for our application.
 * It initializes and provides access to all the repositories we need
 * throughout the app.
 */
object AppContainer {

    /**
     * The same name is used for the SharedPreferences file in initializeComponents and for the
     * preferences DataStore below; the two stores keep separate files, so a value written through
     * one is not seen through the other.
     */
    private const val PREFS_NAME = "app_prefs"

    /**
     * Assigned only in initializeComponents, after appSecurityManager exists, because DataProvider
     * takes it as a constructor argument.
     */
    @JvmStatic
    lateinit var dataProvider: DataProvider
        private set

    /**
     * Set at startup from createJourneyProvider; the public setter exists so tests can substitute
     * a fake.
     */
    @JvmStatic
    @set:VisibleForTesting
    lateinit var journeyProvider: JourneyDataProvider

    /**
     * Set at startup from createProductVendor; tests may replace it through the visible setter.
     */
    @JvmStatic
    @set:VisibleForTesting
    lateinit var productVendor: TicketPurchaseDataProvider

    /**
     * Created before updateBaseConfiguration runs during startup, because each
     * ActivityStateListener built there takes it; PushRegistrationManager shares the same
     * instance.
     */
    @JvmStatic
    lateinit var apiDispatcher: ApiDispatcher

    @JvmStatic
    lateinit var ticketRepository: TicketRepository

    /**
     * Its stateFlow is collected at the end of initializeComponents to keep transitInfo current.
     */
    lateinit var accountRepository: AccountRepository

    @JvmStatic
    lateinit var generalRepository: AppImageRepository

    @JvmStatic
    lateinit var voucherRepository: VoucherRepository

    /**
     * The only repository that also receives a service created by EmergencyClient.
     */
    lateinit var emergencyRepository: MessagesRepository

    lateinit var journeyRepository: JourneyRepository

    @JvmStatic
    lateinit var stopDetailsProvider: StopDetailsDatabase
        private set

    @JvmStatic
    lateinit var informationProvider: InformationRepository
        private set

    @JvmStatic
    lateinit var verifyStatusHandler: TicketStatusChecker
        private set

    @JvmStatic
    lateinit var androidApplicationId: String
        private set

    /**
     * Stored in the file "app-database" and the source of the DAO behind
     * previousJourneyRepository.
     */
    @JvmStatic
    lateinit var appDatabase: AppDatabase
        private set

    @JvmStatic
    lateinit var travelPointSuggestionsDatabase: TravelPointSuggestionsDatabase
        private set

    @JvmStatic
    lateinit var appImageDatabase: AppImageDatabase
        private set

    @JvmStatic
    @set:VisibleForTesting
    lateinit var challengeKey: ByteArray

    /**
     * Private; other code reaches it only through the DAO captured by bookingRepository.
     */
    private lateinit var bookingDatabase: BookingDatabase

    @JvmStatic
    @set:VisibleForTesting
    lateinit var travelPointSearchRepository: TravelPointSearchRepository

    /**
     * True only when initialize receives exactly "prod"; the comparison is case-sensitive, so
     * "Prod" leaves it false.
     */
    var isProduction: Boolean = false
        private set

    lateinit var environment: String
        private set

    /**
     * Built before every repository in initializeComponents, since each of them takes it as its
     * first argument.
     */
    lateinit var responseHandler: NetworkRequestHandler

    lateinit var apiController: PushRegistrationManager

    /**
     * Written by the collector coroutine on Dispatchers.Default and read by hasParatransit from
     * any thread.
     */
    var transitInfo: CustomerProfileDataModel? = null
        private set

    lateinit var appNewsOnboarding: OnboardingData
        private set

    @JvmStatic
    lateinit var applicationContext: Context
        private set

    /**
     * Replaced by updateBaseConfiguration; the forwarding getters below read it on every call and
     * so follow a replacement, while networkConfiguration keeps what it computed first.
     */
    private lateinit var baseConfiguration: AppFeatureFlags

    /**
     * Every NavDirections builder in this object delegates to this provider.
     */
    lateinit var mainConfiguration: NavigationDirectionsProvider

    lateinit var apiProvider: ApiServiceProvider<ApiService>

    /**
     * Stays null until initialize sets it; while it is null, handleMessageUri does nothing and
     * informationMessageUri returns null.
     */
    private var informationNotificationListener: UriSource? = null

    @JvmStatic
    lateinit var sharedPreferences: SharedPreferences
        private set

    @JvmStatic
    @set:VisibleForTesting
    lateinit var appDataStorageProvider: AppDataStorage

    @JvmStatic
    lateinit var dataStoreProvider: SettingsRepository
        private set

    /**
     * Runs on a HandlerThread that initializeComponents starts and that is kept for the life of
     * the process.
     */
    @JvmStatic
    lateinit var backgroundHandler: Handler
        private set

    @JvmStatic
    lateinit var locationProvider: LocationProvider
        private set

    @JvmStatic
    lateinit var registrationHandler: AppRegistrationManager
        private set

    @JvmStatic
    lateinit var backendProvider: ActivityStateListener
        private set

    @JvmStatic
    lateinit var permissionManager: PermissionRequester
        private set

    @JvmStatic
    lateinit var appSecurityManager: ApiResponseHandler
        private set

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope itself; none
     * of the three scopes is cancelled anywhere here.
     */
    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val defaultScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The delegate creates the DataStore on first read and returns the same instance afterwards,
     * whatever Context is the receiver; a second DataStore opened on the same file in one process
     * would fail.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(PREFS_NAME)

    /**
     * One logger shared by every ActivityStateListener that updateBaseConfiguration builds and by
     * responseHandler.
     */
    private val errorLogger = ErrorLogger()

    /**
     * Reading this before initialize throws from applicationContext; lazy does not cache a thrown
     * exception, so a read after initialize still succeeds.
     */
    @JvmStatic
    val analyticsTracker: AnalyticsTracker2 by lazy {
        AnalyticsTracker2(applicationContext)
    }

    @JvmStatic
    val purchasedTicketProvider: PurchasedTicketProvider by lazy {
        // loadTickets(null) is applied to the new instance on first access, and that result is what gets
        // cached.
        PurchasedTicketProvider(applicationContext, appDataStorageProvider).loadTickets(null)
    }

    /**
     * Captures backendProvider.accountApi at first read; a later updateBaseConfiguration builds a
     * new backendProvider, but this instance keeps the API it got first. messageQueue,
     * infoObjectProvider and geographyRepository behave the same way.
     */
    @JvmStatic
    val accountDataProvider: AccountDataProvider by lazy {
        AccountDataProvider(backendProvider.accountApi, appSecurityManager)
    }

    @JvmStatic
    val messageQueue: MessageQueue by lazy {
        MessageQueue(MessageStorage(applicationContext), backendProvider.generalApi)
    }

    @JvmStatic
    val infoObjectProvider: InfoObjectImageFetcher by lazy {
        InfoObjectImageFetcher(applicationContext, appSecurityManager, backendProvider.generalApi)
    }

    @JvmStatic
    val geographyRepository: GeographyRepository by lazy {
        GeographyRepository(backendProvider.generalApi, appDataStorageProvider)
    }

    @JvmStatic
    val notificationHandler: BaseNotificationHandler by lazy {
        BaseNotificationHandler()
    }

    /**
     * The first read may come from the migration coroutine in initializeComponents; the default
     * lazy mode is synchronized, so concurrent first reads still build a single instance.
     */
    @JvmStatic
    val previousJourneyRepository: PreviousJourneyRepository by lazy {
        PreviousJourneyRepository(appDatabase.previousJourneyDao())
    }

    @JvmStatic
    val bookingRepository: BookingRepository by lazy {
        BookingRepository(bookingDatabase.bookingDao())
    }

    /**
     * Forced during startup, when PushRegistrationManager is built. The lambda reads
     * backendProvider each time it runs, so it removes the callable from whichever backendProvider
     * is current at that moment.
     */
    @JvmStatic
    val apiRequestListener: LegacyRegistrationHandler by lazy {
        LegacyRegistrationHandler { backendProvider.generalApi.removeCallable(it) }
    }

    /** The backend's base URL; every answer of the backend names it in its "api" field. */
    @JvmStatic
    val baseUrl: String
        get() = networkConfiguration.backendUriValue

    /**
     * Computed once from the configuration that is current at first read. For example, if
     * updateBaseConfiguration swaps the configuration after baseUrl has been read, baseUrl still
     * returns the old backend value, while apiProvider and createApi use the new endpoint.
     */
    @JvmStatic
    val networkConfiguration: LoginInfo by lazy {
        ServiceFactory.getNetworkConfig(baseConfiguration)
    }

    /**
     * Becomes true as soon as initialize runs its first assignment. This is why
     * updateBaseConfiguration, when called from initializeComponents, already builds the
     * providers.
     */
    @JvmStatic
    val isInitialized: Boolean
        get() = ::applicationContext.isInitialized

    /**
     * Built anew on every read from applicationContext, so it follows the locales the app has set.
     */
    @JvmStatic
    val localizedContext: Context
        get() = ContextCompat.getContextForLanguage(applicationContext)

    /**
     * A new DeviceInfo is built on every read. When no app locale is set, index 0 of the empty
     * list gives null and LanguageHelper supplies the locale instead. Locale.toString produces a
     * form such as "sv_SE", with an underscore rather than a language-tag hyphen.
     */
    @JvmStatic
    val deviceInfo: DeviceInfo
        @SuppressLint("HardwareIds")
        get() {
            val builder = ClientInfoBuilder().withDisplayMetrics(applicationContext.resources.displayMetrics)
            val locale = AppCompatDelegate.getApplicationLocales()[0]
            return builder.withLocale((locale ?: LanguageHelper.getCurrentLocale()).toString())
                .withAndroidId(Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID))
                .build()
        }

    /**
     * isTicketingEnabled and the four flags after it all read the same isFeatureEnabled value, so
     * for a given configuration they are all true or all false.
     */
    @JvmStatic
    val isTicketingEnabled: Boolean
        get() = baseConfiguration.isFeatureEnabled

    @JvmStatic
    val isTravelPlannerEnabled: Boolean
        get() = baseConfiguration.isFeatureEnabled

    @JvmStatic
    val isAccountEnabled: Boolean
        get() = baseConfiguration.isFeatureEnabled

    @JvmStatic
    val isInboxEnabled: Boolean
        get() = baseConfiguration.isFeatureEnabled

    @JvmStatic
    val isBookingEnabled: Boolean
        get() = baseConfiguration.isFeatureEnabled

    /** The dashboard map opens the map search rather than the vehicle map; no configuration turns it on. */
    @JvmStatic
    fun isMapSearchEnabled(): Boolean = false

    /**
     * This getter and the forwarding getters below it read baseConfiguration on each call; they
     * throw if initialize has not run.
     */
    @JvmStatic
    val badgeCountSource: BadgeCountSource
        get() = baseConfiguration.messageCounter

    @JvmStatic
    val shortcutIcons: ShortcutIcons
        get() = baseConfiguration.specialTicketBadge

    @JvmStatic
    val paymentCardConverter: PaymentCardConverter
        get() = baseConfiguration.cardConverter

    @JvmStatic
    val databaseVersion: Int
        get() = baseConfiguration.databaseVersion

    @JvmStatic
    val paymentSessionFactory: PaymentSessionFactory
        get() = baseConfiguration.paymentCardOptions

    /**
     * defaultPaymentMethod and supportConfiguration both return
     * baseConfiguration.baseConfiguration, so they are the same object.
     */
    @JvmStatic
    val defaultPaymentMethod: PaymentMethod
        get() = baseConfiguration.baseConfiguration

    @JvmStatic
    val defaultLocation: DefaultLocation
        get() = baseConfiguration.locationService

    @JvmStatic
    val paymentMethods: List<PaymentMethod>
        get() = baseConfiguration.paymentTypes

    @JvmStatic
    val journeySearchContract: JourneySearchContract
        get() = baseConfiguration.travelPlanner

    @JvmStatic
    val inboxTabs: List<InboxTabPage>
        get() = baseConfiguration.inboxTabPages

    @JvmStatic
    val providerState: ProviderState
        get() = baseConfiguration.personalDeviationsProvider

    @JvmStatic
    val supportConfiguration: PaymentMethod
        get() = baseConfiguration.baseConfiguration

    /**
     * Comes from the configuration; the onboarding data passed to initialize is kept separately as
     * appNewsOnboarding.
     */
    val onboardingData: OnboardingData
        get() = baseConfiguration.onboardingConfig

    val informationMessageUri: LiveData<Uri>?
        get() = informationNotificationListener?.uri

    /** AppContainer under the name its callers use for the application-wide holder. */
    val ApplicationScope: AppContainer
        get() = this

    /** The event and screen tracker; callers name it infoProvider, info, analytics or screenTracker. */
    val infoProvider: AnalyticsTracker2
        get() = analyticsTracker

    val info: AnalyticsTracker2
        get() = analyticsTracker

    val screenTracker: AnalyticsTracker2
        get() = analyticsTracker

    val appContext: Context
        get() = applicationContext

    val apiServiceProvider: ApiServiceProvider<ApiService>
        get() = apiProvider

    val appConfig: ShortcutIcons
        get() = shortcutIcons

    val appImageRepository: AppImageRepository
        get() = generalRepository

    /** Line and travel-mode icons of the configuration. */
    val settingsConfig: IconProvider
        get() = baseConfiguration.paymentService

    val travelModeIconProvider: IconProvider
        get() = baseConfiguration.paymentService

    val locationSettings: DefaultLocation
        get() = defaultLocation

    val geographyProvider: GeographyRepository
        get() = geographyRepository

    /** The zone types of the configuration that count as city zones. */
    @JvmStatic
    fun getFeatureList(): List<String> = baseConfiguration.backendTypes

    /** The hosts the client trusts, from the configuration. */
    val utilityApiClient: UrlFilter
        get() = baseConfiguration.apiClient

    /** Request code of the payment screen, from the configuration. */
    val baseConfigInt: Int
        get() = baseConfiguration.requestCode

    /*
     * Java-style accessors for the Kotlin callers that read the members as getX()/isX(). The JVM
     * names differ so they do not clash with the property getters Java callers use.
     */
    @JvmName("applicationContextFn") fun getApplicationContext(): Context = applicationContext
    @JvmName("appContextFn") fun getAppContext(): Context = applicationContext
    @JvmName("contextFn") fun getContext(): Context = applicationContext
    @JvmName("localizedContextFn") fun getLocalizedContext(): Context = localizedContext
    @JvmName("dataProviderFn") fun getDataProvider(): DataProvider = dataProvider
    /**
     * getAppDataStorageProvider, getAppStorageProvider and getDataStorageProvider all return the
     * same storage instance.
     */
    @JvmName("appDataStorageProviderFn") fun getAppDataStorageProvider(): AppDataStorage = appDataStorageProvider
    @JvmName("appStorageProviderFn") fun getAppStorageProvider(): AppDataStorage = appDataStorageProvider
    @JvmName("dataStorageProviderFn") fun getDataStorageProvider(): AppDataStorage = appDataStorageProvider
    @JvmName("informationProviderFn") fun getInformationProvider(): InformationRepository = informationProvider
    @JvmName("infoProviderFn") fun getInfoProvider(): AnalyticsTracker2 = analyticsTracker
    @JvmName("analyticsFn") fun getAnalytics(): AnalyticsTracker2 = analyticsTracker
    @JvmName("analyticsCall") fun analytics(): AnalyticsTracker2 = analyticsTracker
    @JvmName("analyticsTrackerFn") fun getAnalyticsTracker(): AnalyticsTracker2 = analyticsTracker
    @JvmName("defaultScopeFn") fun getDefaultScope(): CoroutineScope = defaultScope
    /**
     * Returns defaultScope, which runs on Dispatchers.Default, not mainScope.
     */
    @JvmName("applicationScopeFn") fun getApplicationScope(): CoroutineScope = defaultScope
    @JvmName("ticketRepositoryFn") fun getTicketRepository(): TicketRepository = ticketRepository
    @JvmName("productVendorFn") fun getProductVendor(): TicketPurchaseDataProvider = productVendor
    @JvmName("backendProviderFn") fun getBackendProvider(): ActivityStateListener = backendProvider
    @JvmName("journeyRepositoryFn") fun getJourneyRepository(): JourneyRepository = journeyRepository
    @JvmName("sharedPreferencesFn") fun getSharedPreferences(): SharedPreferences = sharedPreferences
    @JvmName("appNewsOnboardingFn") fun getAppNewsOnboarding(): OnboardingData = appNewsOnboarding
    @JvmName("onboardingConfigFn") fun getOnboardingConfig(): OnboardingData = onboardingData
    @JvmName("stopDetailsProviderFn") fun getStopDetailsProvider(): StopDetailsDatabase = stopDetailsProvider
    @JvmName("notificationHandlerFn") fun getNotificationHandler(): BaseNotificationHandler = notificationHandler
    @JvmName("responseHandlerFn") fun getResponseHandler(): NetworkRequestHandler = responseHandler
    @JvmName("previousJourneyRepositoryFn") fun getPreviousJourneyRepository(): PreviousJourneyRepository = previousJourneyRepository
    @JvmName("apiProviderFn") fun getApiProvider(): ApiServiceProvider<ApiService> = apiProvider
    @JvmName("dataProviderApiFn") fun getDataProviderApi(): ApiServiceProvider<ApiService> = apiProvider
    @JvmName("apiControllerFn") fun getApiController(): PushRegistrationManager = apiController
    @JvmName("voucherRepositoryFn") fun getVoucherRepository(): VoucherRepository = voucherRepository
    @JvmName("travelPointSearchRepositoryFn") fun getTravelPointSearchRepository(): TravelPointSearchRepository = travelPointSearchRepository
    @JvmName("permissionManagerFn") fun getPermissionManager(): PermissionRequester = permissionManager
    @JvmName("appSecurityManagerFn") fun getAppSecurityManager(): ApiResponseHandler = appSecurityManager
    @JvmName("appImageDatabaseFn") fun getAppImageDatabase(): AppImageDatabase = appImageDatabase
    @JvmName("accountDataProviderFn") fun getAccountDataProvider(): AccountDataProvider = accountDataProvider
    @JvmName("bookingProviderFn") fun getBookingProvider(): BookingRepository = bookingRepository
    @JvmName("geographyProviderFn") fun getGeographyProvider(): GeographyRepository = geographyRepository
    @JvmName("appConfigFn") fun getAppConfig(): ShortcutIcons = shortcutIcons

    @JvmStatic
    fun isAppContextReady(): Boolean = isInitialized

    /*
     * Switches of the configuration that keep their default (off) unless a configuration
     * overrides them.
     */
    @JvmStatic fun isBaseFlagA(): Boolean = AppFeatureFlags.DefaultImpls.defaultA(baseConfiguration)
    @JvmStatic fun isBaseFlagB(): Boolean = AppFeatureFlags.DefaultImpls.defaultB(baseConfiguration)
    @JvmStatic fun isBaseFlagC(): Boolean = AppFeatureFlags.DefaultImpls.defaultC(baseConfiguration)
    /**
     * isBaseFlagL reads defaultD and isBaseFlagR reads defaultE.
     */
    @JvmStatic fun isBaseFlagL(): Boolean = AppFeatureFlags.DefaultImpls.defaultD(baseConfiguration)
    @JvmStatic fun isBaseFlagR(): Boolean = AppFeatureFlags.DefaultImpls.defaultE(baseConfiguration)

    /** The app shows the Nim screens: the main graph holds the Nim wallet (nimWalletHomeFragment). */
    @JvmStatic
    fun isNimVersion(): Boolean = true

    /**
     * Each call builds a fresh DeviceInfo through the deviceInfo getter.
     */
    @JvmStatic
    fun createDeviceInfo(): DeviceInfo = deviceInfo

    @JvmStatic
    fun notifyInformationMessage(messageUri: Uri) = handleMessageUri(messageUri)

    /**
     * Builds a new ApiServiceProvider on every call through createApi; nothing is cached.
     */
    fun <T : Any> createApiService(klass: Class<T>): T = createApi(klass)

    /**
     * Reads backendProvider.ticketApi, so it works only after updateBaseConfiguration has built
     * backendProvider. It creates its own ApiResponseHandler from the same three inputs rather
     * than reusing appSecurityManager.
     */
    @JvmStatic
    @VisibleForTesting
    fun createProductVendor(apiController: PushRegistrationManager): TicketPurchaseDataProvider =
        PurchaseDataProvider(
            backendProvider.ticketApi,
            appDataStorageProvider,
            StopConverter(),
            ApiResponseHandler(appDataStorageProvider, registrationHandler, apiController)
        )

    /**
     * Needs both backendProvider and appSecurityManager to be set already, which
     * initializeComponents ensures before calling it.
     */
    private fun createJourneyProvider(): JourneyDataProvider =
        BackendJourneyDataProvider(backendProvider.journeyApi, appSecurityManager)

    @JvmStatic
    fun handleMessageUri(messageUri: Uri) {
        // Does nothing when no listener was passed to initialize.
        informationNotificationListener?.setUri(messageUri)
    }

    @JvmStatic
    fun updateDeviceInfo() {
        // Sends a freshly built DeviceInfo, for example one carrying a changed locale, to the
        // registration manager.
        registrationHandler.setAppInfo(deviceInfo)
    }

    @JvmStatic
    @VisibleForTesting
    fun updateBaseConfiguration(baseConfiguration: AppFeatureFlags) {
        // The field is replaced first so that getNetworkConfig reads the new configuration. Before
        // initialize has run, the call only stores the configuration.
        this.baseConfiguration = baseConfiguration
        if (isInitialized) {
            val endpoint = ServiceFactory.getNetworkConfig(this.baseConfiguration)
            // Only apiProvider and backendProvider are rebuilt. Objects that took APIs from the
            // old backendProvider, such as journeyProvider, productVendor and the lazy members,
            // keep those APIs.
            apiProvider = ApiServiceProvider(ApiService::class.java, endpoint, registrationHandler)
            backendProvider = ActivityStateListener(registrationHandler, errorLogger, endpoint, apiDispatcher)
        }
    }

    fun <T : Any> createApi(klass: Class<T>): T {
        // The endpoint is computed from the current configuration on every call, unlike the cached
        // networkConfiguration.
        val endpoint = ServiceFactory.getNetworkConfig(baseConfiguration)
        return ApiServiceProvider(klass, endpoint, registrationHandler).apiWebService
    }

    /**
     * Returns false when transitInfo is still null, when there are no permits, or when no permit
     * has type PARATRANSIT; a single PARATRANSIT permit among others gives true.
     */
    fun hasParatransit(): Boolean =
        transitInfo?.permits?.any { it.type == EntitlementType.PARATRANSIT } ?: false

    /**
     * Each directions builder passes its arguments unchanged to mainConfiguration.
     */
    @JvmStatic
    fun createPaymentAccountDirections(
        account: OrganizationPaymentAccountViewModel,
        purchaseType: PurchaseType
    ): NavDirections = mainConfiguration.getOrganizationPaymentDirections(account, purchaseType)

    @JvmStatic
    fun messageDetailsDirections(title: String?, messageDetails: String): NavDirections =
        mainConfiguration.getAccountDirections(title, messageDetails)

    @JvmStatic
    fun payExPaymentDirections(
        payExPaymentOrderModel: PayExPaymentOrderModel,
        purchaseType: PurchaseType
    ): NavDirections = mainConfiguration.getPaymentOrderDirections(payExPaymentOrderModel, purchaseType)

    /**
     * The default positive label is resolved on each call from localizedContext, so it follows the
     * app locale at the time of the call.
     */
    fun dialogDirections(
        title: String?,
        message: String?,
        isCancelable: Boolean = true,
        positiveActionStringRes: String = localizedContext.getString(android.R.string.ok),
        negativeActionString: String? = null,
        iconRes: Int = 0,
        extras: Bundle? = null,
        @LayoutRes layoutRes: Int = 0
    ): NavDirections = mainConfiguration.getConfirmDialogDirections(
        title, message, isCancelable, positiveActionStringRes, negativeActionString, iconRes, extras, layoutRes
    )

    fun paymentCardDirections(paymentOptionCard: PaymentCardViewModel): NavDirections =
        mainConfiguration.getPaymentCardDirections(paymentOptionCard)

    fun routeLinkDirections(
        routeLinkId: String,
        startIndex: Int,
        direction: String?,
        endIndex: Int,
        color: Int,
        line: RouteShape.RoutePath?,
        lineNo: String,
        fetchRoute: (suspend (CoroutineScope, String) -> List<List<RouteShape.RoutePath.RouteCoordinate>>)?
    ): NavDirections = mainConfiguration.getPurchaseFlowDirections(
        routeLinkId, startIndex, direction, endIndex, color, line, lineNo, fetchRoute
    )

    /**
     * Must run before any other member is read. A second call builds the databases again, starts
     * another HandlerThread and launches more migration and collector coroutines.
     */
    @JvmStatic
    fun initialize(
        context: Context,
        baseConfiguration: AppFeatureFlags,
        mainConfiguration: NavigationDirectionsProvider,
        informationNotificationListener: UriSource,
        applicationId: String,
        challengeKey: ByteArray,
        dashboardUIExtenderHolder: MapPresenter,
        appNews: OnboardingData,
        environment: String
    ) {
        applicationContext = context
        this.baseConfiguration = baseConfiguration
        this.mainConfiguration = mainConfiguration
        isProduction = environment == "prod"
        this.environment = environment
        this.informationNotificationListener = informationNotificationListener
        androidApplicationId = applicationId
        this.challengeKey = challengeKey
        appNewsOnboarding = appNews
        // Room opens the database file on first DAO use, not during build, so these four calls do
        // no disk work.
        appDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "app-database").build()
        bookingDatabase = Room.databaseBuilder(context, BookingDatabase::class.java, "booking-database").build()
        travelPointSuggestionsDatabase = Room.databaseBuilder(
            context,
            TravelPointSuggestionsDatabase::class.java,
            "travelpointsuggestions-database"
        ).build()
        appImageDatabase = Room.databaseBuilder(context, AppImageDatabase::class.java, "appimages-database").build()
        initializeComponents(dashboardUIExtenderHolder)
    }

    @JvmStatic
    private fun initializeComponents(dashboardUIExtenderHolder: MapPresenter) {
        sharedPreferences = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The storage wraps the prefs just obtained; loadFromStorage further down must run before
        // the legacy-data checks read from it.
        appDataStorageProvider = AppDataStorage(SharedPrefsAppDataStorage(sharedPreferences))
        dataStoreProvider = SettingsRepository(applicationContext.dataStore)
        val thread = HandlerThread("backgroundHandlerThread")
        // The thread is started before its looper is requested; getLooper waits until the looper
        // exists.
        thread.start()
        backgroundHandler = Handler(thread.looper)
        locationProvider = LocationProvider(applicationContext)
        appDataStorageProvider.loadFromStorage()

        // Move previous journeys kept in the old storage into the database
        if ((appDataStorageProvider.getPaymentCards() ?: emptyList()).isNotEmpty()) {
            // The list is read again inside the coroutine, and the legacy copy is cleared only
            // after the save returns. If the save throws, the clear is skipped and the legacy data
            // stays in place.
            ioScope.launch {
                previousJourneyRepository.saveTripSearches(
                    appDataStorageProvider.getPaymentCards() ?: emptyList()
                )
                appDataStorageProvider.clearLegacyPreviousJourneys()
            }
        }

        // Needs deviceInfo, which reads applicationContext; that field was set in initialize.
        registrationHandler = AppRegistrationManager(appDataStorageProvider, deviceInfo)
        apiDispatcher = ApiDispatcher()
        // Must come after registrationHandler and apiDispatcher exist, because it passes both to
        // the new ActivityStateListener and ApiServiceProvider.
        updateBaseConfiguration(baseConfiguration)
        // Reading apiRequestListener forces the lazy here; its lambda touches backendProvider only
        // when it is invoked, which happens after updateBaseConfiguration has run.
        apiController = PushRegistrationManager(apiDispatcher, registrationHandler, apiRequestListener)
        permissionManager = PermissionRequester()
        // Must follow apiController, which it takes as an argument.
        appSecurityManager = ApiResponseHandler(appDataStorageProvider, registrationHandler, apiController)
        dataProvider = DataProvider(appDataStorageProvider, appSecurityManager)

        // Apply a language chosen before the restart, then forget it
        val languageTag = appDataStorageProvider.pendingLanguageTag()
        if (languageTag != null) {
            // For example, a stored tag "sv" becomes Locale "sv" and is set as the app locale
            // list; the tag is then cleared so that it is applied only once.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(Locale.forLanguageTag(languageTag)))
            appDataStorageProvider.setPendingLanguageTag(null)
        }

        responseHandler = NetworkRequestHandler(errorLogger, appSecurityManager)
        ticketRepository = TicketRepository(responseHandler, apiController)
        voucherRepository = VoucherRepository(responseHandler, applicationContext, apiController)
        accountRepository = AccountRepository(responseHandler, registrationHandler, apiController)
        generalRepository = AppImageRepository(responseHandler, apiController, appImageDatabase.appImageDao())
        journeyRepository = JourneyRepository(responseHandler, apiController)
        emergencyRepository = MessagesRepository(responseHandler, apiController, EmergencyClient().createService())
        travelPointSearchRepository = TravelPointSearchRepository(
            responseHandler,
            apiController,
            travelPointSuggestionsDatabase.travelPointSuggestionDao()
        )

        // One-time wipe of stored journeys and travel points
        var wipeJob: Job? = null
        // All three conditions must hold. For a logged-in user the wipe is skipped and the flag
        // stays false, so the wipe can still happen at a later start after logout.
        if (!appDataStorageProvider.isLoggedIn() && isTravelPlannerEnabled && !appDataStorageProvider.isDatabaseMigrated()) {
            wipeJob = ioScope.launch {
                previousJourneyRepository.deleteAllJourneys()
                travelPointSearchRepository.clearSuggestions()
            }
            // Runs on the calling thread immediately, without waiting for the wipe coroutine to
            // finish.
            dashboardUIExtenderHolder.clear()
            // The flag is saved right away rather than after the wipe completes, so a process that
            // dies mid-wipe does not repeat it.
            appDataStorageProvider.setDatabaseMigrated(true)
        }

        // Move travel points kept in the old storage into the database
        if ((appDataStorageProvider.getTravelPoints() ?: emptyList()).isNotEmpty()) {
            defaultScope.launch {
                // Waiting for the wipe keeps it from deleting travel points that have just been
                // migrated; when no wipe was started, wipeJob is null and the join is skipped.
                wipeJob?.join()
                travelPointSearchRepository.saveSuggestions(
                    appDataStorageProvider.getTravelPoints() ?: emptyList()
                )
                appDataStorageProvider.clearLegacyTravelPoints()
            }
        }

        // Built only after backendProvider and appSecurityManager are set, since both providers
        // below read them.
        journeyProvider = createJourneyProvider()
        productVendor = createProductVendor(apiController)
        stopDetailsProvider = StopDetailsDatabase(applicationContext)
        informationProvider = InformationRepository()
        verifyStatusHandler = TicketStatusChecker()
        ConfigurationLoader.load()

        // Keeps transitInfo tracking the latest emitted value for the life of defaultScope.
        // Until the first emission it stays null, and hasParatransit returns false.
        defaultScope.launch {
            accountRepository.stateFlow.collect { transitInfo = it }
        }
    }
}
