/*
 * Turns an incoming Intent into a navigation request by calling the handleDeepLink callback with a
 * route string and a destination id. handleIntent first checks the intent's action for a few named
 * shortcut and notification actions. Any other action, or no action at all, falls through to
 * parseDeepLink, which tests the data URI against a URL prefix and several regexes in a fixed
 * order and takes the first hit. Many branches set state on activity-scoped ViewModels before
 * navigating. The wallet and voucher targets depend on AppContainer.isNimVersion and a remote
 * feature flag, both read at the time of use. After any branch, the activity's own intent has its
 * action and data cleared.
 */
package se.tormevik.washington

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.account.AccountViewModel
import se.tormevik.washington.information.InformationViewModel
import se.tormevik.washington.settings.getCodeParam
import se.tormevik.washington.ticket.ConnectTicketsViewModel
import se.tormevik.washington.ticket.TicketNotificationUris
import se.tormevik.washington.ticket.ticketconfigurator.TicketConfiguratorViewModel
import se.tormevik.washington.view.model.JourneySearchViewModel
import se.tormevik.washington.vouchers.VoucherViewModel
import se.tormevik.washington.data.model.previousjourney.getPreviousJourney
import se.tormevik.washington.injection.AppContainer
import kotlin.text.Regex

/**
 * Routes incoming intents and deep links to a navigation route and destination id.
 */
internal class DeepLinkHandler(
    private val activity: AppCompatActivity,
    private val handleDeepLink: (route: String, navigateToId: Int) -> Unit
) {
    /**
     * Each ViewModel is fetched lazily from the activity's ViewModelProvider. It is only created
     * or looked up when a branch first touches it, and it is the same activity-scoped instance
     * that other screens of this activity receive.
     */
    private val ticketConfiguratorViewModel: TicketConfiguratorViewModel by lazy {
        ViewModelProvider(activity)[TicketConfiguratorViewModel::class.java]
    }
    private val accountViewModel: AccountViewModel by lazy {
        ViewModelProvider(activity)[AccountViewModel::class.java]
    }
    private val dashboardViewModel: JourneySearchViewModel by lazy {
        ViewModelProvider(activity)[JourneySearchViewModel::class.java]
    }
    private val vouchersViewModel: VoucherViewModel by lazy {
        ViewModelProvider(activity)[VoucherViewModel::class.java]
    }
    private val ticketViewModel: ConnectTicketsViewModel by lazy {
        ViewModelProvider(activity)[ConnectTicketsViewModel::class.java]
    }
    private val informationViewModel: InformationViewModel by lazy {
        ViewModelProvider(activity)[InformationViewModel::class.java]
    }
    private val walletViewModel: NavigationViewModel by lazy {
        ViewModelProvider(activity)[NavigationViewModel::class.java]
    }

    /**
     * Read on every access, so a flag change applies to the next link. For example, a code link
     * with code ABC gives VouchersCompose/ABC when the flag is on and Vouchers/ABC when it is off.
     */
    private val vouchersRoute: String
        get() = if (RemoteFeatureFlags.isVouchersComposeEnabled()) VOUCHERS_COMPOSE_ROUTE else VOUCHERS_ROUTE

    /**
     * Evaluated per call, so it always agrees with resolveWalletRoute on which wallet variant is
     * chosen.
     */
    private inline val walletFragmentId: Int
        get() = if (AppContainer.isNimVersion()) R.id.nimWalletHomeFragment else R.id.walletHomeFragment

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    fun handleIntent(intent: Intent) {
        val action = intent.action
        // A null action skips the named cases and goes straight to URI parsing.
        when {
            action != null -> when (action) {
                "buyticket" -> {
                    AppContainer.getInfoProvider().trackEventWithValue(
                        R.string.category_shortcuts,
                        R.string.action_selected,
                        R.string.label_configure_ticket
                    )
                    // Set before the navigation callback, so the flag is already on the ViewModel
                    // when the wallet destination is reached.
                    ticketViewModel.pendingRefresh = true
                    handleDeepLink(resolveWalletRoute(), walletFragmentId)
                }
                "fromShortcutToWallet" -> {
                    AppContainer.getInfoProvider().trackEventWithValue(
                        R.string.category_shortcuts,
                        R.string.action_selected,
                        R.string.label_active_ticket
                    )
                    // This is null both when the intent has no data and when getTicketId finds no
                    // id. A found id 42 yields the route Ticket/42; otherwise the plain wallet
                    // home route is used.
                    val ticketId = intent.data?.let {
                        TicketNotificationUris.getTicketId(it)
                    }
                    if (ticketId != null) {
                        handleDeepLink("${TICKET_ROUTE}/$ticketId", walletFragmentId)
                    } else {
                        handleDeepLink(resolveWalletRoute(), walletFragmentId)
                    }
                }
                "launchMessages" -> {
                    // intent.data may be null and is passed on unchanged.
                    informationViewModel.postUriEvent(intent.data)
                    handleDeepLink(INBOX_ROUTE, R.id.inboxFragment)
                }
                "se.tormevik.washington.NimFavouriteFromShortCut" -> {
                    // When the extras are missing or no previous journey can be read from the
                    // intent, nothing is navigated. The activity intent is still cleared below.
                    val extras = intent.extras
                    if (extras != null) {
                        val favourite = intent.getPreviousJourney()
                        if (favourite != null) {
                            dashboardViewModel.selectPreviousJourney(favourite)
                            // As the dashboard's tap on a favourite: its search, its results opened over the dashboard.
                            dashboardViewModel.swapAndSearchFavourite(favourite)
                            handleDeepLink(JOURNEY_SUGGESTIONS_ROUTE, R.id.nimDashboardFragment)
                        }
                    }
                }
                else -> {
                    // Unrecognised actions are still tried as deep links, so a view intent
                    // carrying a known URL is routed.
                    dispatchDeepLink(intent, activity)
                }
            }
            else -> {
                dispatchDeepLink(intent, activity)
            }
        }
        // This clears the activity's current intent, which may differ from the intent argument. A
        // later read of activity.intent, for example after recreation, then finds no action or
        // data to route again.
        activity.intent.apply { this.action = null; this.data = null }
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private fun dispatchDeepLink(intent: Intent, activity: AppCompatActivity) {
        // A null result means the URI matched nothing, and no navigation happens.
        val link = parseDeepLink(intent, activity)
        if (link != null) {
            handleDeepLink(link.first, link.second)
        }
    }

    /**
     * Parses an incoming [intent] into a (route, navigateToId) pair.
     * Returns null when the URI is not recognized.
     */
    private fun parseDeepLink(intent: Intent, activity: AppCompatActivity): Pair<String, Int>? {
        val uri = intent.data ?: return null
        // Order matters because the first match wins. The purchase check is a prefix test. The
        // others use containsMatchIn, which matches anywhere in the string. In those patterns,
        // "https?" accepts http or https and an unescaped dot matches any character.
        return when {
            uri.toString().startsWith(PURCHASE_TICKET_URL) -> {
                // Uri.encode escapes ':', '/', '?' and '=', so the whole URL becomes a single
                // route segment after PurchaseTicket/.
                Pair("$PURCHASE_TICKET_ROUTE/${Uri.encode(uri.toString())}", walletFragmentId)
            }
            VERIFY_EMAIL_REGEX.containsMatchIn(uri.toString()) -> {
                accountViewModel.launchIntent = intent
                accountViewModel.verifyEmail()
                Pair(MY_ACCOUNT_ROUTE, R.id.settingsFragment)
            }
            RESET_PASSWORD_REGEX.containsMatchIn(uri.toString()) -> {
                accountViewModel.handleDeepLink(activity, uri)
                Pair(ENTER_NEW_PASSWORD_ROUTE, R.id.settingsFragment)
            }
            JOURNEY_LINK_REGEX.containsMatchIn(uri.toString()) -> {
                dashboardViewModel.applySearchProposalUri(uri)
                Pair(JOURNEY_ROUTE, R.id.nimDashboardFragment)
            }
            // intent.data is the same non-null uri here, so this tests the same string as the
            // other branches.
            KOD_LINK_REGEX.containsMatchIn(intent.data.toString()) -> {
                val code = uri.getCodeParam()
                // With no code parameter, the plain vouchers route is used.
                if (code != null) {
                    Pair("$vouchersRoute/$code", R.id.settingsFragment)
                } else {
                    Pair(vouchersRoute, R.id.settingsFragment)
                }
            }
            else -> null
        }
    }

    // -------------------------------------------------------------------------
    // Companion
    // -------------------------------------------------------------------------

    companion object {
        /**
         * A public constant, so other classes can reference it through the companion.
         */
        const val SCHEME = "washington://"

        private const val PURCHASE_TICKET_URL = "https://appinfo.transit.example/PurchaseTicket"
        private const val WALLET_HOME_ROUTE = "WalletHome"
        private const val NIM_WALLET_HOME_ROUTE = "NimWalletHome"

        /**
         * Kept in the companion, so it can be called without a handler instance.
         */
        fun resolveWalletRoute(): String =
            if (AppContainer.isNimVersion()) NIM_WALLET_HOME_ROUTE else WALLET_HOME_ROUTE

        private const val PURCHASE_TICKET_ROUTE = "PurchaseTicket"
        private const val MY_ACCOUNT_ROUTE = "MyAccount"
        private const val ENTER_NEW_PASSWORD_ROUTE = "EnterNewPassword"
        private const val JOURNEY_ROUTE = "Journey"
        private const val JOURNEY_SUGGESTIONS_ROUTE = "JourneySuggestions"
        private const val VOUCHERS_ROUTE = "Vouchers"
        private const val VOUCHERS_COMPOSE_ROUTE = "VouchersCompose"
        private const val TICKET_ROUTE = "Ticket"
        private const val INBOX_ROUTE = "Inbox"

        private val VERIFY_EMAIL_REGEX =
            Regex("https?://www.transit.example/verifiering/verifiera-epost")

        private val RESET_PASSWORD_REGEX =
            Regex("https?://www.transit.example/verifiering/aterstall-glomt-losenord")

        /**
         * Only https is accepted here, and the J may be upper or lower case.
         */
        private val JOURNEY_LINK_REGEX =
            Regex("https://appinfo.transit.example/[Jj]ourney")

        private val KOD_LINK_REGEX =
            Regex("https?://kod.transit.example")
    }
}
