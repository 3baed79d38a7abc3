/*
 * Implements AppFeatureFlags by supplying the app's services, payment types, network settings,
 * onboarding pages and inbox tabs, drawing fixed values from Android resources. Resources come
 * lazily from the application context held by AppContainer, so no resource-backed getter may run
 * before that context exists. The collaborators held in lazy fields (card converter, card option
 * factory, message counter, personal deviations provider, tab pages) are built once and the same
 * instance is returned on every call. getApiClient, getLocationService, getTravelPlanner and
 * getPaymentService instead build a new object on every call. One PayExPaymentType instance is
 * shared by getBaseConfiguration and the payment type set.
 */
package se.tormevik.washington.injection

import android.content.res.Resources
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.PayExCardConverter
import se.tormevik.washington.PayExPaymentCardOptionExtensionFactory
import se.tormevik.washington.configuration.BasePaymentType
import se.tormevik.washington.configuration.PayExInvoicePaymentType
import se.tormevik.washington.configuration.PayExPaymentType
import se.tormevik.washington.configuration.PaymentMethod
import se.tormevik.washington.configuration.PaymentSessionFactory
import se.tormevik.washington.data.dataprovider.BadgeCountSource
import se.tormevik.washington.data.dataprovider.MyJourneyNewMessagesCounter
import se.tormevik.washington.data.dataprovider.MyJourneysInformationPersonalDeviationsProvider
import se.tormevik.washington.data.dataprovider.ProviderState
import se.tormevik.washington.data.model.LineTypeIcons
import se.tormevik.washington.inbox.tabPage.DeviationsTabPage
import se.tormevik.washington.inbox.tabPage.InboxTabPage
import se.tormevik.washington.inbox.tabPage.NewsAndCampaignsTabPage
import se.tormevik.washington.location.LocationService
import se.tormevik.washington.net.LoginInfo
import se.tormevik.washington.net.TrustedCertificateValidator
import se.tormevik.washington.onboarding.OnboardingData
import se.tormevik.washington.onboarding.OnboardingPageData
import se.tormevik.washington.swish.configuration.SwishPaymentType
import se.tormevik.washington.tabPage.MyJourneyTabPage
import se.tormevik.washington.travelplanner.EarliestJourneySearch
import se.tormevik.washington.utils.Base64Utils
import se.tormevik.washington.vouchers.VoucherPaymentType

open class AppConfigurationImpl : AppFeatureFlags {

    /**
     * Lazy, so building this class does not touch AppContainer; the context is first read when a
     * resource-backed getter runs.
     */
    private val resources: Resources by lazy {
        AppContainer.getApplicationContext().resources
    }

    /**
     * Created eagerly and also placed in paymentTypeSet, so the object returned by
     * getBaseConfiguration is the same one listed by getPaymentTypes.
     */
    private val configuration: PayExPaymentType = PayExPaymentType()

    /**
     * A linked set keeps insertion order, so getPaymentTypes yields base, Swish, invoice, the
     * shared PayEx configuration, then voucher; any element equal to an earlier one would be kept
     * only once.
     */
    private val paymentTypeSet by lazy {
        linkedSetOf<PaymentMethod>(
            BasePaymentType(),
            SwishPaymentType(),
            PayExInvoicePaymentType(),
            configuration,
            VoucherPaymentType()
        )
    }

    private val payExCardConverter by lazy {
        PayExCardConverter()
    }

    private val cardOptionFactory by lazy {
        PayExPaymentCardOptionExtensionFactory()
    }

    private val newMessagesCounter by lazy {
        MyJourneyNewMessagesCounter()
    }

    private val personalDeviations by lazy {
        MyJourneysInformationPersonalDeviationsProvider()
    }

    /**
     * Built once; getInboxTabPages returns this same list, in this order, on every call.
     */
    private val tabPages by lazy {
        listOf<InboxTabPage>(MyJourneyTabPage(), DeviationsTabPage(), NewsAndCampaignsTabPage())
    }

    override fun getApiClient(): TrustedCertificateValidator = TrustedCertificateValidator()

    override fun getBaseConfiguration(): PayExPaymentType = configuration

    override fun getLocationService(): LocationService = LocationService()

    override fun getPaymentService(): LineTypeIcons {
            return LineTypeIcons()
        }

    override fun getCardConverter(): PayExCardConverter = this.payExCardConverter

    override fun getTravelPlanner(): EarliestJourneySearch = EarliestJourneySearch()

    /**
     * The resource is read on every call and not cached.
     */
    override fun getPrimaryString(): String = resources.getString(
            R.string.config_base_expected_api
        )

    override fun isFeatureEnabled(): Boolean = true

    override fun getInboxTabPages(): List<InboxTabPage> = tabPages

    override fun getMessageCounter(): BadgeCountSource = this.newMessagesCounter

    /**
     * Every call decodes the three resource strings and two literal constants again; the five
     * values go to LoginInfo by position, so their order must match its parameters.
     */
    override fun getNetworkConfig(): LoginInfo {
            val hostUrl: String = Base64Utils.decodeBase64(
                resources.getString(
                    R.string.config_base_host_url
                )
            )
            val apiKey: String = Base64Utils.decodeBase64(
                resources.getString(
                    R.string.config_base_api_key
                )
            )
            val apiKeyName: String = Base64Utils.decodeBase64(
                resources.getString(
                    R.string.config_base_api_key_name
                )
            )
            val fixedKeyName: String = Base64Utils.decodeBase64("YXBwSWQ=\n")
            val secondFixedKeyName: String = Base64Utils.decodeBase64("YXBwR3VpZA==")
            return LoginInfo(
                hostUrl,
                apiKey,
                apiKeyName,
                fixedKeyName,
                secondFixedKeyName
            )
        }

    /**
     * A fixed code, the same on every call.
     */
    override fun getRequestCode(): Int = 301

    /**
     * Builds a new seven-page list on every call; only the last page uses the final description
     * text and passes true as its fourth argument.
     */
    override fun getOnboardingConfig(): OnboardingData {
            // Setup onboarding pages
            val introImages: List<OnboardingPageData> = listOf(
                OnboardingPageData(
                    R.string.onboarding_header_text_0,
                    R.string.onboarding_desc_text_0,
                    R.drawable.onboarding_0
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_1,
                    R.string.onboarding_desc_text_1,
                    R.drawable.onboarding_1
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_2,
                    R.string.onboarding_desc_text_2,
                    R.drawable.onboarding_2
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_3,
                    R.string.onboarding_desc_text_3,
                    R.drawable.onboarding_3
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_4,
                    R.string.onboarding_desc_text_4,
                    R.drawable.onboarding_4
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_5,
                    R.string.onboarding_desc_text_5,
                    R.drawable.onboarding_5
                ),
                OnboardingPageData(
                    R.string.onboarding_header_text_6,
                    R.string.onboarding_desc_text_final,
                    R.drawable.onboarding_6,
                    true
                )
            )
            return OnboardingData(introImages, false)
        }

    /**
     * toList copies the set into a new list on each call, keeping its order, so callers cannot
     * change the set through the result.
     */
    override fun getPaymentTypes(): List<PaymentMethod> = this.paymentTypeSet.toList()

    override fun getPaymentCardOptions(): PaymentSessionFactory = this.cardOptionFactory

    override fun getSpecialTicketBadge(): TicketShortcutIcons = TicketShortcutIcons(R.drawable.ic_special_ticket)

    /**
     * Read from an integer resource on each call.
     */
    override fun getDatabaseVersion(): Int {
            return resources.getInteger(
                R.integer.config_base_database_version
            )
        }

    override fun isTestEnvironment(): Boolean = false

    /**
     * A new one-element list on each call.
     */
    override fun getBackendTypes(): List<String> = listOf("roxen")

    override fun getPersonalDeviationsProvider(): ProviderState = this.personalDeviations
}
