/*
 * Holds the strings the app shares for intent actions, activity class names and extra keys, plus
 * the runtime package name.
 */
package registry

import se.tormevik.washington.injection.AppContainer

object PackageConstants {

    /**
     * This is read from the application context when the object first initialises, so AppContainer
     * must already hold a context by then. The const fields are inlined at compile time and do not
     * trigger that initialisation.
     */
    @JvmField
    val PACKAGE_NAME: String = AppContainer.getApplicationContext().packageName
    const val MAIN_ACTIVITY_CLASS: String = "se.tormevik.washington.MainActivity"

    const val BUY_TICKET_ACTION = "buyticket"
    const val ADD_SHORTCUT_ACTION = "addShortcut"
    const val NEW_FAVOURITE_SHORTCUT_CLASS: String = "se.tormevik.washington.NewFavouriteFromShortCut"
    const val FAVOURITE_SHORTCUT_CLASS: String = "se.tormevik.washington.FavouriteFromShortCut"
    const val NIM_FAVOURITE_SHORTCUT_CLASS: String = "se.tormevik.washington.NimFavouriteFromShortCut"

    /**
     * An extra is found only under the exact key string, so changing a value here changes the key
     * that both senders and readers use.
     */
    const val CLEAR_EXISTING_RESULTS_EXTRA: String = "clear_existing_results"
    const val FROM_SHORTCUT_TO_WALLET_EXTRA: String = "fromShortcutToWallet"
    const val FAVOURITE_ID_EXTRA: String = "favourite_id"
    const val LAUNCH_VOUCHERS_EXTRA: String = "launch_vouchers"
    const val LAUNCH_MESSAGES_EXTRA: String = "launchMessages"
}
