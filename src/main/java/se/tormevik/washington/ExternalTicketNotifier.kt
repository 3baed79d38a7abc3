/*
 * Keeps the launcher's dynamic app shortcuts in step with app state: an active-ticket shortcut
 * that opens the wallet, a buy-ticket shortcut, and one shortcut per saved journey.
 * refreshShortcuts drives all three, but the active-ticket and favourite work runs in GlobalScope
 * coroutines, so it can finish after refreshShortcuts returns. Every add goes through
 * addShortcutIfRoom, which checks a snapshot of dynamic shortcuts and the per-activity limit.
 * Shortcut ids (the fixed app and buy-ticket ids and the favourite prefix) are how later refreshes
 * find and replace earlier shortcuts.
 */
package se.tormevik.washington

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import registry.PackageConstants
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.AppUtils.orEmptyList
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.injection.ShortcutIcons
import se.tormevik.washington.ticket.TicketManager
import se.tormevik.washington.ticket.TicketNotificationUris

@StabilityInferred(parameters = 1)
object ExternalTicketNotifier {

    private val TAG = ExternalTicketNotifier::class.java.simpleName

    /**
     * Read when the object is first initialised, so AppContainer.appConfig must be ready before
     * any member of this object is used.
     */
    private val iconProvider: ShortcutIcons = AppContainer.appConfig

    /**
     * Every favourite shortcut id starts with this prefix, and getFavouriteShortcuts and
     * removeFavouriteShortcuts find favourites by it alone.
     */
    private const val favouriteShortcutPrefix = "favouriteShortCut"

    private const val buyTicketAction = "buyticket"
    /**
     * Fixed id of the active-ticket shortcut, so each publish replaces the previous one instead of
     * adding another.
     */
    private const val appShortcutId = "app shortcut"

    @TargetApi(25)
    private fun addShortcutIfRoom(
        shortcutManager: ShortcutManager,
        dynamic: List<ShortcutInfo>,
        shortcutInfo: ShortcutInfo
    ) {
        // Skips the add when the caller's snapshot already holds this shortcut or when the limit
        // is reached; the snapshot can be older than the manager's current list.
        if (!dynamic.contains(shortcutInfo) && hasShortcutRoom(shortcutManager))
            try {
                shortcutManager.addDynamicShortcuts(listOf(shortcutInfo))
            } catch (e: IllegalArgumentException) {
                // Another add between the room check and this call can still exceed the limit; the
                // exception is logged and the shortcut is dropped.
                Logger.debugWithError(TAG, "Max number of shortcuts exceeded", e)
            }
    }

    @TargetApi(25)
    private fun hasShortcutRoom(shortcutManager: ShortcutManager): Boolean {
        val max = shortcutManager.maxShortcutCountPerActivity
        // Room means manifest plus dynamic shortcuts is strictly below the maximum: with a maximum
        // of 4, one manifest and three dynamic shortcuts leave no room.
        return max > shortcutManager.manifestShortcuts.size + shortcutManager.dynamicShortcuts.size
    }

    @TargetApi(25)
    private fun getFavouriteShortcuts(shortcutManager: ShortcutManager): List<ShortcutInfo> {
        val favourites = mutableListOf<ShortcutInfo>()
        val dynamicShortcuts = shortcutManager.dynamicShortcuts
        for (shortcut in dynamicShortcuts) {
            if (shortcut.id.startsWith(favouriteShortcutPrefix)) {
                favourites.add(shortcut)
            }
        }
        return favourites
    }

    @JvmStatic
    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N_MR1)
    fun isShortcutApiSupported(): Boolean {
        // Shortcut APIs start at API 25 (N_MR1); the annotation lets lint treat a true result as
        // that level check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
    }

    @TargetApi(25)
    private fun removeFavouriteShortcuts(shortcutManager: ShortcutManager) {
        val toRemove = mutableListOf<String>()
        val shortcuts = getFavouriteShortcuts(shortcutManager)
        for (shortcut in shortcuts) {
            toRemove.add(shortcut.id)
        }
        // Only ids with the favourite prefix are removed, so the active-ticket and buy-ticket
        // shortcuts stay.
        shortcutManager.removeDynamicShortcuts(toRemove)
    }

    @JvmOverloads
    @JvmStatic
    @TargetApi(25)
    fun publishShortcuts(context: Context, @DrawableRes icon: Int = iconProvider.shortcutTicketIcon) {
        // getSystemService can return null, and then nothing is published.
        val shortcutManager =
            context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager?
        shortcutManager?.let {
            // Runs on GlobalScope's default dispatcher, so this call returns before the ticket
            // lookup and shortcut update happen, and nothing cancels the work.
            GlobalScope.launch {
                addActiveTicketShortcut(it, context, icon)
            }
        }
    }

    @JvmStatic
    @TargetApi(25)
    fun refreshFavouriteShortcuts(context: Context) {
        val shortcutManager =
            context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager?
        shortcutManager?.let {
            GlobalScope.launch(context = Dispatchers.IO) {
                // Snapshot taken before the removals below; each new favourite is checked against
                // it, while the room check reads the manager's current counts.
                val dynamic = shortcutManager.dynamicShortcuts
                // Clears a shortcut with the id addShortcut together with all favourites, so the
                // favourite set is rebuilt from the journey repository on each refresh.
                shortcutManager.removeDynamicShortcuts(listOf("addShortcut"))
                removeFavouriteShortcuts(shortcutManager)

                // Each saved journey becomes one shortcut; once the limit is reached the remaining
                // journeys are skipped.
                val favs = AppContainer.previousJourneyRepository.getJourneys()
                for (fav in favs) {
                    val intent = Intent("se.tormevik.washington.NimFavouriteFromShortCut")
                        .apply {
                            setClassName(
                                PackageConstants.PACKAGE_NAME,
                                "se.tormevik.washington.MainActivity"
                            )
                            fav.putInIntent(this)
                            putExtra("clear_existing_results", true)
                            // Assignment replaces any flags already on the intent, leaving only
                            // FLAG_ACTIVITY_CLEAR_TASK.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                        }

                    // Built from the two stop ids, so stops 12 and 34 give the prefix plus 12-34,
                    // and journeys between the same two stops share one id.
                    val favIdentifier = "${fav.from.id}-${fav.to.id}"
                    // Rank is two plus the favourites already registered: the first gets 2 and the
                    // next 3, which places them after the active-ticket (0) and buy-ticket (1)
                    // shortcuts.
                    val shortcut =
                        ShortcutInfo.Builder(context, favouriteShortcutPrefix + favIdentifier)
                            .setIntent(intent)
                            .setIcon(
                                Icon.createWithResource(
                                    context,
                                    R.drawable.ic_favourite_filled_shortcut
                                )
                            )
                            .setShortLabel(fav.from.name + " - " + fav.to.name)
                            .setLongLabel(fav.from.name + " - " + fav.to.name)
                            .setRank(1 + getFavouriteShortcuts(shortcutManager).size + 1)
                            .build()

                    addShortcutIfRoom(shortcutManager, dynamic, shortcut)
                }
            }
        }
    }

    @TargetApi(25)
    private fun addActiveTicketShortcut(
        shortcutManager: ShortcutManager,
        context: Context,
        @DrawableRes icon: Int
    ) {
        val activeTickets = TicketManager.getInstance().getActiveTickets()
        val dynamic = shortcutManager.dynamicShortcuts
        val intent = Intent("fromShortcutToWallet")
            .apply {
                setClassName(
                    PackageConstants.PACKAGE_NAME,
                    "se.tormevik.washington.MainActivity"
                )
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK

                // With exactly one active ticket, the shortcut carries that ticket's URI; with
                // none or several, it opens the wallet without one.
                if (activeTickets.size == 1)
                    data = TicketNotificationUris.buildTicketUri(activeTickets[0].id)
            }

        // The fixed id and rank 0 keep this the first shortcut; its label comes from
        // AppContainer.localizedContext, not the passed context.
        val shortcutInfo =
            ShortcutInfo.Builder(context, appShortcutId)
                .setIntent(intent)
                .setIcon(Icon.createWithResource(context, icon))
                .setShortLabel(AppContainer.localizedContext.getString(R.string.shortcut_active_ticket))
                .setRank(0)
                .build()

        val currentActiveTicketShortcut = dynamic.firstOrNull { it.id == appShortcutId }

        // Any existing active-ticket shortcut is removed first so the new intent and label take
        // its place.
        currentActiveTicketShortcut?.let { shortcutInfo ->
            shortcutManager.removeDynamicShortcuts(listOf(shortcutInfo.id))
        }

        addShortcutIfRoom(shortcutManager, dynamic, shortcutInfo)
    }

    @TargetApi(25)
    fun refreshShortcuts(context: Context) {
        val scm = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager?
        scm?.let {
            val dynamic = it.dynamicShortcuts.orEmptyList()
            // Starts the active-ticket update in the background without waiting, so it may finish
            // before or after the buy-ticket add below.
            publishShortcuts(context)

            val intent =
                Intent(buyTicketAction)
                    .apply {
                        setClassName(
                            PackageConstants.PACKAGE_NAME,
                            "se.tormevik.washington.MainActivity"
                        )
                    }
            // Rank 1 puts buy-ticket after the active-ticket shortcut and before the favourites,
            // which start at rank 2.
            val shortcutInfo =
                ShortcutInfo.Builder(context, buyTicketAction)
                    .setIntent(intent)
                    .setIcon(Icon.createWithResource(context, iconProvider.shortcutNewTicketIcon))
                    .setShortLabel(context.getString(R.string.shortcut_buy_ticket))
                    .setLongLabel(context.getString(R.string.shortcut_buy_ticket))
                    .setRank(1)
                    .build()

            addShortcutIfRoom(it, dynamic, shortcutInfo)
            // Favourites are rebuilt last, also in the background, on Dispatchers.IO.
            refreshFavouriteShortcuts(context)
        }
    }
}
