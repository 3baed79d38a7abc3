package se.tormevik.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.widget.Toast
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import java.util.concurrent.Callable

/**
 * Extra utility for handling Android UI-related things.
 */
object AppUtils {

    const val DEFAULT_FACTOR = 0.8f

    private val TAG = AppUtils::class.java.simpleName

    /**
     * @return the result of [callable], or null if the call throws. A [NullPointerException] is silently consumed,
     * any other [Throwable] is logged.
     */
    @JvmStatic
    fun <T> callOrNull(callable: Callable<T>): T? =
        try {
            // NullPointerException is caught before Throwable so that it is consumed without a log
            // entry. Swapping the two catches would log it instead.
            callable.call()
        } catch (e: NullPointerException) {
            /* Silently consume */
            null
        } catch (t: Throwable) {
            Logger.debugWithError(TAG, "Throwable caught when avoiding null", t)
            null
        }

    /**
     * Scales by the display density factor. For example, 16 dp at density 2.0 gives 32.0f. The
     * result is a Float and is not rounded.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        return dp * metrics.density
    }

    @JvmStatic
    fun checkMainThread() {
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * @return true if list A == list B by sorting and comparing the elements
     */
    @JvmStatic
    fun <T : Comparable<T>> haveSameElements(a: List<T>?, b: List<T>?): Boolean {
        // If both lists are null, the result is true. If only one is null, it is false. Duplicates
        // count, so [1, 1, 2] and [1, 2, 2] differ.
        return a?.sorted() == b?.sorted()
    }

    /**
     * Helper for handling null and empty Strings
     */
    @JvmStatic
    fun isEmptyString(str: String?) = str == null || str.isEmpty()

    @JvmStatic
    fun isEmptyCollection(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()
    @JvmStatic
    fun isEmptyMap(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    @JvmStatic
    fun <T> ArrayList<T>?.orNewArrayList(): ArrayList<T> = this ?: arrayListOf()

    @JvmStatic
    fun <T> List<T>?.orEmptyList(): List<T> = this ?: emptyList()

    @JvmStatic
    fun List<*>?.sizeOf(): Int = this?.size.intOrZero()

    /**
     * Displays a [Toast]
     * @param string The text to be displayed
     */
    @JvmStatic
    fun Context.showToast(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show()
    }

    /**
     * Convert ByteArray into a lowercase hex string of two digits per byte, e.g. [255, 0] into "ff00"
     */
    fun toHexString(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Convert lowercase hex string of two digits per byte (e.g. "ff00") into a byte array
     */
    fun hexToBytes(hexString: String): ByteArray =
        hexString.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    /**
     * An unknown package name returns false instead of throwing.
     */
    fun isPackageEnabled(packageManager: PackageManager, packageName: String): Boolean {
        return try {
            packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (ignored: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Returns the combined view of all the keys in the given [maps]
     */
    fun <K, V> unionKeys(vararg maps: Map<K, V>) =
        maps.fold(mutableListOf<K>()) { keys, map -> keys.addAll(map.keys); keys }
            .toSet()

    private const val PLAY_STORE_URL_PREFIX = "http://play.google.com/store/apps/details?id="
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"


    /**
     * Opens the Google Play store page for this apps package
     */
    fun openOwnPlayStorePage(context: Context) {
        val appPackageName = context.packageName
        openPlayStorePage(context, appPackageName)
    }

    fun openPlayStorePage(context: Context, appPackageName: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(PLAY_STORE_URL_PREFIX + appPackageName)
        // NEW_TASK is required when the context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The package restriction limits resolution to the Play Store app. If that app is absent,
        // startActivity throws ActivityNotFoundException instead of opening a browser.
        intent.setPackage(GOOGLE_PLAY_PACKAGE)
        context.startActivity(intent)
    }

    /**
     * Convenience method that includes a null safe consume method
     */
    fun <K, V> removeAndConsume(map: MutableMap<K, V>, key: K, consumer: Consumer<V>) {
        // The consumer is not called when the key is absent or is mapped to null. The entry is
        // removed either way.
        map.remove(key)?.let {
            consumer.accept(it)
        }
    }

    /**
     * Set a new brightness level for the [Activity]
     * @param activity The [Activity] whose screen brightness to change
     * @param screenBrightness A float ranging from 0 to 1, 1 full brightness and 0 almost black.
     * A float value of -1 behaves as if you hadn't set the window brightness level.
     */
    fun setScreenBrightness(activity: Activity?, screenBrightness: Float) {
        activity?.window?.let {
            val localLayoutParams = it.attributes
            localLayoutParams.screenBrightness = screenBrightness
            // The attributes are assigned back because changing the returned params alone does not
            // reach the window.
            it.attributes = localLayoutParams

            activity.refreshWindowLayout()
        }
    }

    /**
     * Lays the window out again so a changed attribute shows at once.
     */
    private fun Activity.refreshWindowLayout() {
        window.decorView.requestLayout()
    }

    /**
     * Note, usually [View.requestLayout] is required after changing a layout params, like [FrameLayout.LayoutParams.width]
     */
    fun matchWidths(parentView: View, vararg sizableViews: View) {
        if (sizableViews.isEmpty()) {
            return
        }

        // Current widths are only meaningful after a completed layout, so otherwise the work waits
        // for the next layout pass.
        if (ViewCompat.isLaidOut(parentView) && !parentView.isLayoutRequested) {
            // All views get the widest current width, so they can only grow to match. If every
            // view is zero wide, all stay zero.
            var maxWidth = 0
            sizableViews.forEach { view ->
                if (maxWidth < view.width) {
                    maxWidth = view.width
                }
            }

            sizableViews.forEach { view ->
                view.layoutParams.width = maxWidth
                view.requestLayout()
            }
        } else {
            parentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so the matching runs once and its
                    // requestLayout calls do not re-trigger it.
                    view.removeOnLayoutChangeListener(this)
                    var maxWidth = 0
                    sizableViews.forEach { view ->
                        if (maxWidth < view.width) {
                            maxWidth = view.width
                        }
                    }

                    sizableViews.forEach { view ->
                        view.layoutParams.width = maxWidth
                        view.requestLayout()
                    }
                }
            })
        }
    }

    private const val PACKAGE_SCHEME = "package"

    /**
     * Handy for opening app-specific settings, where the user can enable e.g. Location and Camera permissions.
     */
    fun openAppSettings(activity: Activity) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts(PACKAGE_SCHEME, activity.packageName, null)
            activity.startActivity(this)
        }
    }

    /**
     * Does nothing.
     */
    fun emptyStub(ignored: Context?, ignored2: String?) {
    }
}
