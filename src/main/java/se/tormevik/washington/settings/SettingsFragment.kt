/*
 * Builds the settings screen as one RecyclerView whose ConcatAdapter chains a beta row, an account
 * row, and three headed link sections, and sends every row tap through a single click handler.
 * Depending on the row, a tap navigates within the app, opens a configured URL, opens the system
 * notification settings, or starts the onboarding activity. Row lists live in fields for the whole
 * fragment lifetime, while the adapters exist only between onCreateView and onDestroyView.
 * refreshItems rebuilds the account and "my info" rows from the activity-scoped view model on
 * attach and on every resume, so their summaries follow changes made on other screens.
 */
package se.tormevik.washington.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.openNotificationSettings
import se.tormevik.utilities.openUrlFromFragment
import se.tormevik.washington.RemoteFeatureFlags
import se.tormevik.washington.GlobalNavDirections
import se.tormevik.washington.databinding.SettingsBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.navigateToDestination
import se.tormevik.washington.fragment.showFragmentMessage
import se.tormevik.washington.information.ConfigKey
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.SettingsNavigator
import se.tormevik.washington.language.LanguageHelper
import se.tormevik.washington.numberregistration.RegisterReason
import se.tormevik.washington.numberregistration.RegistrationStatus
import se.tormevik.washington.onboarding.OnboardingActivity
import se.tormevik.washington.view.SubHeaderAdapter
import app.models.FeatureFlags

class SettingsFragment : WashingtonBaseFragment() {

    /**
     * Scoped to the hosting activity through activityViewModels, so the same instance is shared
     * with other fragments of that activity and outlives this fragment's view.
     */
    private val viewModel: SettingsViewModel by activityViewModels()

    private var binding: SettingsBinding? = null

    /**
     * Replaced with a copy on every refreshItems call. It starts flagged incomplete with the
     * not-logged-in default summary until the view model supplies a non-blank account name.
     */
    private var accountItem = SettingsItem(
            keyResId = R.string.preference_key_account,
            titleResId = R.string.settings_account_title,
            defaultSummary = R.string.account_not_logged_in,
            talkbackText = R.string.content_description_button,
            isIncomplete = true
    )

    private var accountAdapter: SettingsAdapter? = null

    private var myInfoHeader: SubHeaderAdapter? = null

    /**
     * List order is the display order of the "my info" section. refreshItems swaps in new
     * summaries for the phone and email rows only, while the payment and vouchers rows pass
     * through unchanged.
     */
    private var accountItems = listOf(
            SettingsItem(
                    keyResId = R.string.preference_key_phone,
                    titleResId = R.string.settings_phone_title,
                    defaultSummary = R.string.settings_phone_no_number_registered,
                    talkbackText = R.string.content_description_button,
                    isIncomplete = true
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_payment,
                    titleResId = R.string.settings_payment_title,
                    talkbackText = R.string.content_description_button
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_vouchers,
                    titleResId = R.string.settings_vouchers_title,
                    talkbackText = R.string.content_description_button
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_email,
                    titleResId = R.string.address_for_receipt_menu_title,
                    defaultSummary = R.string.receipt_no_email_entered,
                    talkbackText = R.string.content_description_button,
                    isIncomplete = true
            )
    )

    private var myInfoAdapter: SettingsLinkAdapter? = null

    private var settingsHeader: SubHeaderAdapter? = null

    private var settingsAdapter: SettingsLinkAdapter? = null

    private var informationHeader: SubHeaderAdapter? = null

    private var informationAdapter: SettingsLinkAdapter? = null

    private var betaAdapter: SettingsLinkAdapter? = null

    /**
     * Built once when the fragment is constructed and never rebuilt, so nothing in refreshItems
     * touches these rows.
     */
    private val settingsItems: List<SettingsItem> = buildList {
        add(SettingsItem(
                keyResId = R.string.preference_key_remove_history,
                titleResId = R.string.settings_clear_history_title,
                talkbackText = R.string.content_description_button
        ))
        // The traffic-tracking rows from SettingsNavigator sit between the clear-history row and
        // the language row, and their taps go through the else branch of handleItemClick.
        addAll(SettingsNavigator.trafficTrackingItems)
        // Read only at construction, so the language summary shows the localized context's
        // language as it was when this fragment was created.
        val language = LanguageHelper.getLanguageName(AppContainer.getLocalizedContext())
        addAll(listOf(
                SettingsItem(
                        keyResId = R.string.preference_key_language,
                        titleResId = R.string.settings_language_title,
                        summary = language,
                        talkbackText = R.string.content_description_button
                ),
                SettingsItem(
                        keyResId = R.string.preference_key_appearance,
                        titleResId = R.string.settings_appearance,
                        talkbackText = R.string.content_description_button
                ),
                SettingsItem(
                        keyResId = R.string.preference_key_screen_brightness,
                        titleResId = R.string.settings_ticket_brightness_screen_title,
                        talkbackText = R.string.content_description_button
                ),
                SettingsItem(
                        keyResId = R.string.preference_key_notifications,
                        titleResId = R.string.settings_notification_title,
                        talkbackText = R.string.content_description_link_phone_settings,
                        isExternalLink = true
                )
        ))
    }

    /**
     * Mutable because removeUnavailableLinks deletes the external-link rows whose URL is missing.
     * Once removed, a row stays gone for the life of this instance even if the configuration later
     * gains the URL.
     */
    private val informationItems: MutableList<SettingsItem> = mutableListOf(
            SettingsItem(
                    keyResId = R.string.preference_key_contact_us,
                    titleResId = R.string.settings_contact_us,
                    talkbackText = R.string.content_description_link_external,
                    isExternalLink = true
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_delay_compensation,
                    titleResId = R.string.settings_delay_compensation,
                    talkbackText = R.string.content_description_link_external,
                    isExternalLink = true
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_onboarding,
                    titleResId = R.string.settings_onboarding,
                    talkbackText = R.string.content_description_button
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_user_terms,
                    titleResId = R.string.settings_user_terms_title,
                    talkbackText = R.string.content_description_button
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_privacy_policy,
                    titleResId = R.string.settings_privacy_policy,
                    talkbackText = R.string.content_description_link_external,
                    isExternalLink = true
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_accessibility_report,
                    titleResId = R.string.settings_accessibility_report,
                    talkbackText = R.string.content_description_link_external,
                    isExternalLink = true
            ),
            SettingsItem(
                    keyResId = R.string.preference_key_about,
                    titleResId = R.string.settings_about_title,
                    talkbackText = R.string.content_description_button
            )
    ).apply {
        // Any extra rows from SettingsNavigator are appended after the About row and are handled
        // by the else branch of handleItemClick.
        addAll(SettingsNavigator.emptySettingsItems)
    }

    /**
     * Disabled items ignore taps entirely. Keys not listed here, such as the rows contributed by
     * SettingsNavigator, are passed with the nav controller to
     * SettingsNavigator.navigateToSettingsItem.
     */
    private fun handleItemClick(item: SettingsItem) {
        if (item.enabled) {
            when (item.keyResId) {
                R.string.preference_key_about -> navigate(SettingsFragmentDirections.actionToAbout())
                R.string.preference_key_accessibility_report -> openInfoUrl(ConfigKey.ACCESSIBILITY_URL)
                R.string.preference_key_account -> navigate(SettingsFragmentDirections.newMyAccountSplashArgs().setParent(R.id.settingsFragment))
                R.string.preference_key_appearance -> navigate(SettingsFragmentDirections.actionToAppearance())
                R.string.preference_key_beta -> navigate(SettingsFragmentDirections.actionToBetaTest())
                R.string.preference_key_contact_us -> openInfoUrl(ConfigKey.CONTACT_US_URL)
                R.string.preference_key_delay_compensation -> openInfoUrl(ConfigKey.DELAY_COMPENSATION_URL)
                R.string.preference_key_email -> navigate(SettingsFragmentDirections.actionToReceiptMenu())
                R.string.preference_key_language -> navigate(SettingsFragmentDirections.actionToLanguage())
                // Opened with the application context rather than this fragment's context.
                R.string.preference_key_notifications -> openNotificationSettings(AppContainer.getApplicationContext())
                R.string.preference_key_onboarding -> startActivity(Intent(requireContext(), OnboardingActivity::class.java))
                // Payment, phone and vouchers all require a registered phone number. Without one,
                // the tap goes to number registration with this fragment as the origin and a
                // RegisterReason naming which row started it.
                R.string.preference_key_payment -> {
                    if (RegistrationStatus.isPhoneNumberRegistered()) {
                        navigate(SettingsFragmentDirections.newPaymentOptionsArgs(false))
                    } else {
                        navigate(GlobalNavDirections.actionToNumberRegistration(R.id.settingsFragment, RegisterReason.PAYMENT_OPTION))
                    }
                }
                R.string.preference_key_phone -> {
                    if (RegistrationStatus.isPhoneNumberRegistered()) {
                        navigate(SettingsFragmentDirections.actionToNumber())
                    } else {
                        navigate(GlobalNavDirections.actionToNumberRegistration(R.id.settingsFragment, RegisterReason.MOBILE_OPTION))
                    }
                }
                R.string.preference_key_privacy_policy -> openInfoUrl(ConfigKey.PRIVACY_POLICY_URL)
                R.string.preference_key_remove_history -> navigate(SettingsFragmentDirections.actionToRemoveHistory())
                R.string.preference_key_screen_brightness -> navigate(SettingsFragmentDirections.actionToScreenBrightness())
                R.string.preference_key_user_terms -> navigate(SettingsFragmentDirections.newUserAgreementArgs().setUseNavControllerBack(true))
                R.string.preference_key_vouchers -> {
                    if (RegistrationStatus.isPhoneNumberRegistered()) {
                        // A remote flag decides, at tap time, which vouchers screen is opened.
                        if (RemoteFeatureFlags.isVouchersComposeEnabled())
                            navigate(SettingsFragmentDirections.newComposeVouchersArgs())
                        else
                            navigate(SettingsFragmentDirections.newVouchersArgs())
                    } else {
                        navigate(GlobalNavDirections.actionToNumberRegistration(R.id.settingsFragment, RegisterReason.ADD_VOUCHERS))
                    }
                }
                else -> SettingsNavigator.navigateToSettingsItem(findNavController(), item)
            }
        }
    }

    /**
     * Every in-app destination reached from this screen is sent through navigateToDestination
     * together with R.id.settingsFragment as the originating destination.
     */
    private fun navigate(navigateAction: NavDirections) = navigateToDestination(R.id.settingsFragment, navigateAction)

    /**
     * If the configuration has no value for the key, getConfigValue yields null and the tap does
     * nothing.
     */
    private fun openInfoUrl(infoText: ConfigKey) {
        AppContainer.informationProvider.getConfigValue(infoText)?.let { openUrlFromFragment(it) }
    }

    /**
     * Drops each external-link row whose URL is null or empty, so a visible link always has a
     * value for openInfoUrl to open. This runs from both onAttach and onCreateView. A repeat call
     * only re-checks, because removeAll on an already removed row changes nothing.
     */
    private fun removeUnavailableLinks() {
        // Add more cases below if needed
        if (AppContainer.informationProvider.getConfigValue(ConfigKey.PRIVACY_POLICY_URL).isNullOrEmpty()) {
            informationItems.removeAll { it.keyResId == R.string.preference_key_privacy_policy }
        }
        if (AppContainer.informationProvider.getConfigValue(ConfigKey.ACCESSIBILITY_URL).isNullOrEmpty()) {
            informationItems.removeAll { it.keyResId == R.string.preference_key_accessibility_report }
        }
        if (AppContainer.informationProvider.getConfigValue(ConfigKey.CONTACT_US_URL).isNullOrEmpty()) {
            informationItems.removeAll { it.keyResId == R.string.preference_key_contact_us }
        }
        if (AppContainer.informationProvider.getConfigValue(ConfigKey.DELAY_COMPENSATION_URL).isNullOrEmpty()) {
            informationItems.removeAll { it.keyResId == R.string.preference_key_delay_compensation }
        }
    }

    private fun refreshItems() {
        // The row is marked incomplete when the name is null or blank. For example, both "" and "
        // " count as incomplete, while "Anna" does not.
        accountItem = accountItem.copy(summary = viewModel.accountName, isIncomplete = viewModel.accountName.isNullOrBlank())
        // Before onCreateView, and after onDestroyView, this adapter is null. In those cases only
        // the field is updated, and onCreateView later submits the refreshed accountItem.
        accountAdapter?.submitList(listOf<SettingsItem>(
                accountItem
        ))
        // Produces a fresh list on each call rather than changing the old one. The phone row takes
        // its summary from purchaseId and the email row from storedSetting, and each is marked
        // incomplete when that value is null or blank.
        accountItems = accountItems.map { item ->
            var mutatedItemWithCachedSummary = item
            when (item.keyResId) {
                R.string.preference_key_email -> {
                    mutatedItemWithCachedSummary = mutatedItemWithCachedSummary.copy(summary = viewModel.storedSetting, isIncomplete = viewModel.storedSetting.isNullOrBlank())
                }
                R.string.preference_key_phone -> {
                    mutatedItemWithCachedSummary = mutatedItemWithCachedSummary.copy(summary = viewModel.purchaseId, isIncomplete = viewModel.purchaseId.isNullOrBlank())
                }
            }
            mutatedItemWithCachedSummary
        }
        // As with the account row, this submit is skipped while the view and its adapter do not
        // exist.
        myInfoAdapter?.submitList(accountItems)
    }

    /**
     * Prepares the row fields before any view exists, so onCreateView can submit lists that are
     * already filtered and carry current summaries.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        removeUnavailableLinks()
        refreshItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Filters again right before informationItems is handed to its adapter.
        removeUnavailableLinks()
        binding = SettingsBinding.inflate(inflater, container, false).also {
            with(it.settingsList) {
                layoutManager = LinearLayoutManager(context)
                // Animations are turned off, so the list resubmissions that happen on every resume
                // do not animate rows.
                itemAnimator = null
                accountAdapter = SettingsAdapter(::handleItemClick).also { accountAdapter ->
                    accountAdapter.submitList(listOf<SettingsItem>(
                            accountItem
                    ))
                }
                myInfoHeader = SubHeaderAdapter(
                        titleRes = R.string.settings_section_my_info_title,
                        layoutRes = R.layout.settings_title_item
                ).apply {
                    // Each section header is made visible as soon as it is created.
                    setVisible(true)
                }
                myInfoAdapter = SettingsLinkAdapter(::handleItemClick).apply {
                    submitList(accountItems)
                }
                settingsHeader = SubHeaderAdapter(
                        titleRes = R.string.settings_title,
                        layoutRes = R.layout.settings_title_item
                ).apply {
                    setVisible(true)
                }
                settingsAdapter = SettingsLinkAdapter(::handleItemClick).apply {
                    submitList(settingsItems)
                }
                informationHeader = SubHeaderAdapter(
                        titleRes = R.string.settings_section_information_title,
                        layoutRes = R.layout.settings_title_item
                ).apply {
                    setVisible(true)
                }
                informationAdapter = SettingsLinkAdapter(::handleItemClick).apply {
                    submitList(informationItems)
                }
                // Created empty. Its single beta row is supplied later by the feature-flag
                // observer set up in onViewCreated.
                betaAdapter = SettingsLinkAdapter(::handleItemClick)
                // Adapter order is the on-screen order: the beta row first, then the account row,
                // and then the my-info, settings and information sections, each below its header.
                adapter = ConcatAdapter(
                        listOf<RecyclerView.Adapter<*>>(
                                betaAdapter!!,
                                accountAdapter!!,
                                myInfoHeader!!,
                                myInfoAdapter!!,
                                settingsHeader!!,
                                settingsAdapter!!,
                                informationHeader!!,
                                informationAdapter!!
                        )
                )
            }
        }
        return binding?.root
    }

    /**
     * Clears the view binding and the section adapters when the view is torn down. Later
     * refreshItems calls then reach only the row fields, because every adapter access uses ?.
     */
    override fun onDestroyView() {
        binding = null
        accountAdapter = null
        myInfoHeader = null
        myInfoAdapter = null
        settingsHeader = null
        settingsAdapter = null
        informationHeader = null
        informationAdapter = null
        super.onDestroyView()
    }

    /**
     * Refreshes on every return to this screen, so edits made elsewhere, such as a newly
     * registered number or a receipt email, show up in the summaries.
     */
    override fun onResume() {
        super.onResume()
        refreshItems()
    }

    override fun onStart() {
        super.onStart()
        showFragmentMessage(R.string.screen_settings)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. The
        // beta row appears only when the flags are non-null and betaTestMenu is true. A null flags
        // object or a false value submits null, which leaves the beta section empty.
        viewModel.uiStateLiveData.observe(viewLifecycleOwner) { flags: FeatureFlags? ->
            betaAdapter?.submitList(if (flags?.betaTestMenu == true) listOf(SettingsItem(
                    keyResId = R.string.preference_key_beta,
                    titleResId = R.string.settings_beta,
                    talkbackText = R.string.content_description_button
            )) else null)
        }
    }

    companion object {
        private val TAG = SettingsFragment::class.java.simpleName
    }
}
