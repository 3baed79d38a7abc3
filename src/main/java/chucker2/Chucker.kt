package chucker2

import android.content.Context
import android.content.Intent

/**
 * Every function here does nothing, and isEnabled is always false.
 */
object Chucker {
    @Deprecated(
        message = "This variable will be removed in 4.x release"
    )
    const val MODE_ONE = 1

    @Deprecated(
        message = "This variable will be removed in 4.x release"
    )
    const val MODE_TWO = 2

    val isEnabled: Boolean = false

    @JvmStatic
    fun setCollector(collector: ChuckerConfig) {}

    @JvmStatic
    fun clearHistory(context: Context) {}

    @JvmStatic
    fun clearNotifications(context: Context) {}

    /**
     * Returns an empty Intent with no target, not a screen to launch.
     */
    @JvmStatic
    fun getLaunchIntent(context: Context): Intent = Intent()

    @JvmStatic
    @Deprecated(
        message = "This fun will be removed in 4.x release",
        replaceWith = ReplaceWith("Chucker.getLaunchIntent(context)")
    )
    fun getLaunchIntentWithId(context: Context, id: Int): Intent = Intent()
}
