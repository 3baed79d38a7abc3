package se.tormevik.washington

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.net.ApiCallback
import se.tormevik.utilities.net.GlobalNetworkCallbacks
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.databinding.ActivityMainBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.injection.AppContainer

/**
 * The main screen: the nav host of the main graph under the bottom navigation (journey planner,
 * tickets, inbox, settings) and the emergency-message banner. Shortcut, notification and deep-link
 * intents are routed through DeepLinkHandler.
 */
class MainActivity : LocationPermissionActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var deepLinkHandler: DeepLinkHandler

    /** A failed backend call starts the emergency-message polling; an answered one ends it. */
    private val networkCallback = object : ApiCallback {
        override fun onSuccess(response: Any) {
            ticketViewModel.reset()
        }

        override fun onError(errorType: String, errorMessage: Throwable, httpStatus: Int?) {
            ticketViewModel.reportError(errorType, httpStatus, errorMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        syncSystemSettings()

        val navHost = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? NavHostFragment
            ?: NavHostFragment.create(R.xml.main_navigation).also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        navController = navHost.navController
        navHost.childFragmentManager.addOnBackStackChangedListener(BackStackListener(this))

        (binding.navigationView as? BottomNavigationView)?.let { bottomNavigation ->
            addTabs(bottomNavigation.menu)
            bottomNavigation.setOnItemSelectedListener { item ->
                // Each tab opens its destination on top of the start destination.
                navController.navigate(
                    item.itemId, null,
                    NavOptions.Builder()
                        .setLaunchSingleTop(true)
                        .setPopUpTo(navController.graph.startDestinationId, false)
                        .build()
                )
                true
            }
            navController.addOnDestinationChangedListener { _, destination, _ ->
                bottomNavigation.menu.findItem(destination.id)?.isChecked = true
            }
            // The inbox tab carries the count of unread messages.
            AppContainer.badgeCountSource.badgeCount.observe(this) { count ->
                if (count != null && count > 0) bottomNavigation.getOrCreateBadge(R.id.inboxFragment).number = count
                else bottomNavigation.removeBadge(R.id.inboxFragment)
            }
        }

        ticketViewModel.journeys.observe(this) { message ->
            // The banner shows while the emergency service has a message with text.
            val body = message?.body
            binding.emergencyGroup.isVisible = !body.isNullOrEmpty()
            binding.emergencyHeader.text = message?.title
            binding.emergencyMessageLayout.messageText.text = body
        }

        GlobalNetworkCallbacks.addCallback(networkCallback)

        deepLinkHandler = DeepLinkHandler(this) { route, destinationId -> navigateWithDeepLink(route, destinationId) }
        if (savedInstanceState == null) {
            deepLinkHandler.handleIntent(intent)
        }
    }

    override fun onDestroy() {
        GlobalNetworkCallbacks.removeCallback(networkCallback)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        deepLinkHandler.handleIntent(intent)
    }

    /**
     * Opens washington://[deepLink] when the main graph knows it; otherwise the destination
     * [requestCode] (the tab of the route) is opened.
     */
    override fun navigateWithDeepLink(deepLink: String, requestCode: Int?) {
        val uri = Uri.parse(DeepLinkHandler.SCHEME + deepLink)
        // The screen already showing a link without values (the inbox's) takes its event itself; a new copy of it
        // would miss the event. A link with values (a voucher code, a ticket id) opens its screen anew with them.
        if (uri.pathSegments.isEmpty() && navController.currentDestination?.hasDeepLink(uri) == true) return
        if (navController.graph.hasDeepLink(uri)) {
            // Opened as a tap reaches it: on the tab of [requestCode], which stays below it (the account's
            // returns look for settings there).
            if (requestCode != null) navController.navigate(requestCode, null, NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(navController.graph.startDestinationId, false).build())
            navController.navigate(uri, NavOptions.Builder().setLaunchSingleTop(true).build())
        } else if (requestCode != null) {
            navController.navigate(requestCode)
        }
    }

    /**
     * Applies the stored screen orientation; called again after the appearance settings change.
     */
    fun syncSystemSettings() {
        requestedOrientation = AppContainer.getAppDataStorageProvider().getScreenOrientation()
    }

    fun setBottomBarVisible(visible: Boolean) {
        binding.navigationView.isVisible = visible
    }

    private fun addTabs(menu: Menu) {
        menu.add(Menu.NONE, R.id.nimDashboardFragment, 0, R.string.navigation_travel).setIcon(R.drawable.ic_navbar_search)
        menu.add(Menu.NONE, if (AppContainer.isNimVersion()) R.id.nimWalletHomeFragment else R.id.walletHomeFragment, 1, R.string.navigation_tickets).setIcon(R.drawable.ic_navbar_tickets)
        menu.add(Menu.NONE, R.id.inboxFragment, 2, R.string.navigation_inbox).setIcon(R.drawable.ic_navbar_inbox)
        menu.add(Menu.NONE, R.id.settingsFragment, 3, R.string.navigation_settings).setIcon(R.drawable.ic_navbar_settings)
    }

    companion object {
        /**
         * Shows or hides the bottom bar for the fragment now on top of the nav host.
         */
        @JvmStatic
        fun refreshFragment(mainActivity: MainActivity) {
            val navHost = mainActivity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) ?: return
            val top = navHost.childFragmentManager.primaryNavigationFragment
                ?: navHost.childFragmentManager.fragments.lastOrNull()
            (top as? WashingtonBaseFragment)?.let { mainActivity.setBottomBarVisible(it.isBottomBarShown()) }
        }
    }
}
