/*
 * Holds file-private action names, item counts and limits, and exposes only logTag, which returns
 * MainActivity's simple class name.
 */
package se.tormevik.washington

private const val purchaseResultDismissedAction = "PURCHASE_RESULT_DISMISSED"
private const val appSettingsDialogAction = "APP_SETTINGS_DIALOG_REQUESTED"
private val TAG = MainActivity::class.java.simpleName

private const val maxItemsSmall = 6
private const val maxItemsLarge = 12


private const val maxLimitSmall = 399
private const val maxLimitLarge = 500000

val logTag
    get() = TAG
