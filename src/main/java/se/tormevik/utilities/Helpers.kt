/*
 * Top-level extension and helper functions for Android apps, each standalone, with no shared state
 * beyond two constants. They cover null defaults, collection selection and neighbour mapping,
 * launching intents for URLs, settings and app restarts, status bar and typeface styling,
 * version-dependent reads from Bundles, Intents and resources, and geometry and distance maths.
 * Version checks pick the newer platform API when it is available and fall back to deprecated
 * calls otherwise.
 */
package se.tormevik.utilities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.provider.Settings
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.WindowInsetsController
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.math.BigDecimal
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Tag used when logging from openUrlFromFragment.
 */
const val LOG_TAG = "se.tormevik.utilities.Helpers"
/**
 * Radius multiplied by the central angle in haversineDistance, so the result is in meters.
 */
private const val EARTH_RADIUS_METERS = 6378137.0

/**
 * Masks out the night bits of uiMode, so other mode bits such as the UI type do not affect the
 * result.
 */
fun Configuration.isDarkConfiguration(): Boolean =
    (this.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

fun CharSequence?.hasText(): Boolean = !this.isNullOrEmpty()
fun <T> Collection<T>?.hasItems(): Boolean = !this.isNullOrEmpty()

/**
 * Returns false for a null context or when no AccessibilityManager is returned, not only when
 * touch exploration is off.
 */
fun Context?.isTouchExplorationActive(): Boolean =
    (this?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
        ?.isTouchExplorationEnabled == true

/**
 * Keeps a list sorted ascending by selector, at most count long, and admits a new element while
 * the list is short or when it beats the current largest. With count 2 and keys 5, 3, 4, 1 the
 * list goes [5], [3,5], [3,4], [1,3]. A single-element input returns that element whatever count
 * is.
 */
fun <T, R : Comparable<R>> Iterable<T>.takeSmallestBy(count: Int, selector: (T) -> R): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) return emptyList()

    val result = mutableListOf(iterator.next())
    if (!iterator.hasNext()) return result

    // Cached key of the current last, which is the largest kept, so each candidate is compared
    // without re-sorting.
    var largestSelector = selector(result.first())
    while (iterator.hasNext()) {
        val element = iterator.next()
        val candidateSelector = selector(element)
        if (result.size < count || largestSelector > candidateSelector) {
            result.add(element)
            if (result.size > 1) {
                result.sortBy(selector)
            }
            // Only one element is added per step, so dropping one from the sorted end keeps the
            // size at count.
            if (result.size > count) {
                result.removeLast()
            }
            largestSelector = selector(result.last())
        }
    }
    return result
}

fun RecyclerView.scrollToChild(childPosition: Int, nestedScrollView: NestedScrollView) {
    // getChildAt indexes the currently attached children, not adapter positions; if none is at
    // that index nothing scrolls.
    val target = getChildAt(childPosition)?.y?.toInt() ?: return
    nestedScrollView.fling(0) // Stop any ongoing fling before scrolling
    nestedScrollView.smoothScrollTo(0, target)
}

/**
 * The block's result is discarded; it runs only for non-null, non-empty text.
 */
inline fun <T : CharSequence, R> T?.ifNotEmpty(block: (T) -> R) {
    if (!isNullOrEmpty()) block(this)
}

// NB: Consumes value!
fun Bundle?.consumeBoolean(key: String, defaultValue: Boolean = false): Boolean =
        this?.getBoolean(key, defaultValue)?.also { putBoolean(key, false) } == true

/**
 * Only ActivityNotFoundException is caught and logged; the parse happens inside the same try.
 */
fun Activity.openUrlFromActivity(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)

    try {
        intent.data = Uri.parse(url)
        startActivity(intent)
    } catch(e: ActivityNotFoundException) {
        Logger.debugWithError(this::class.java.simpleName, "Could not open url: $url", e)
    }
}

/**
 * With no attached activity the safe call skips the launch silently.
 */
@SuppressLint("UnsafeImplicitIntentLaunch")
fun Fragment.openUrlFromFragment(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)

    try {
        activity?.startActivity(intent)
    } catch (action: ActivityNotFoundException) {
        Logger.debugWithError(LOG_TAG, "Could not open url: $url", action)
    }
}

fun Int?.intOrZero(): Int = this ?: 0
fun Long?.longOrZero(): Long = this ?: 0L
fun Float?.floatOrZero(): Float = this ?: 0F
fun Double?.doubleOrZero(): Double = this ?: 0.0
fun CharSequence?.orEmpty(): CharSequence = this ?: ""
fun BigDecimal?.bigDecimalOrZero(): BigDecimal = this ?: BigDecimal.ZERO

/**
 * Each character is drawn independently and uniformly from allowedCharacters, so repeats are
 * possible. Length 0 gives an empty string, and an empty character set makes Random.nextInt throw.
 */
fun randomString(length: Int, allowedCharacters: String = "0123456789"): String {
    val builder = StringBuilder(length)
    for (i in 0 until length) {
        builder.append(allowedCharacters[Random.nextInt(allowedCharacters.length)])
    }
    return builder.toString()
}

/**
 * Does nothing if the package has no launch intent; otherwise the process exits right after
 * starting a fresh task for the launcher activity.
 */
fun Context.restartApp() {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
    intent?.let {
        val restartIntent = Intent.makeRestartActivityTask(it.component)
        startActivity(restartIntent)
        Runtime.getRuntime().exit(0)
    }
}

/**
 * Semi-bold is approximated by the medium sans-serif family rather than a synthetic weight.
 */
fun TextView.setTextStyle(style: FontWeight = FontWeight.NORMAL) {
    typeface = when (style) {
        FontWeight.NORMAL -> Typeface.create("sans-serif", Typeface.NORMAL)
        FontWeight.SEMI_BOLD -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
        FontWeight.BOLD -> Typeface.create("sans-serif", Typeface.BOLD)
    }
}

/**
 * The O branch passes the official package extra. Older versions get the extras app_package and
 * app_uid, and fall back to the app details screen when nothing resolves.
 */
@TargetApi(Build.VERSION_CODES.O)
fun openNotificationSettings(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            // NEW_TASK is set because the context need not be an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    } else {
        var intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra("app_package", context.packageName)
        intent.putExtra("app_uid", context.applicationInfo.uid)
        if (intent.resolveActivity(context.packageManager) == null) {
            // Fall back to the app details screen if no activity handles the notification settings
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", context.packageName, null)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}

/**
 * Starts from ZERO, so an empty iterable sums to zero; BigDecimal addition keeps the larger scale
 * of the operands.
 */
fun Iterable<BigDecimal>.sumBigDecimals(): BigDecimal {
    var sum = BigDecimal.ZERO
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * Pads with leading zeros up to pad digits and never truncates, e.g. 255 with pad 4 gives 00ff.
 * Negative values yield eight hex digits from two's complement.
 */
fun Int.toHexPadded(pad: Int = 0): String {
    val hex = Integer.toHexString(this)
    return "0".repeat(0.coerceAtLeast(pad - hex.length)) + hex
}

fun String.appendIf(condition: Boolean, text: String): String =
    if (condition) this + text else this

fun Context.isDarkMode(): Boolean {
    val config = resources.configuration
    return config.isDarkConfiguration()
}

@JvmOverloads
fun Activity.setLightStatusBar(useDarkIcons: Boolean = isDarkMode()) {
    // On S and later the light-status-bar appearance bit is cleared when useDarkIcons is true and
    // set otherwise. Older versions toggle the same meaning through the deprecated
    // systemUiVisibility flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        window.insetsController?.setSystemBarsAppearance(
            if (useDarkIcons) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    } else if (useDarkIcons) {
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                .inv()
    } else {
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

/**
 * Returns the list itself after running the block on each item, so calls can be chained.
 */
inline fun <T> List<T>.forEachItem(block: T.() -> Unit) = apply {
    for (item in this) {
        block(item)
    }
}

/**
 * associate keeps the last value for a duplicate key; entries whose key is null are then dropped,
 * so the non-null assertion cannot fail.
 */
inline fun <T, K, V> Iterable<T>.associateNotNullKeys(transform: (T) -> Pair<K?, V>): Map<K, V> =
    associate(transform).filterKeys { it != null }.mapKeys { it.key!! }

/**
 * Reified T makes the as? check the real runtime type, returning null on mismatch.
 */
inline fun <reified T> Serializable.castOrNull(): T? = this as? T

/**
 * Each element is paired with its predecessor and successor, with null at both ends: [a, b, c]
 * gives (null,a,b), (a,b,c), (b,c,null).
 */
inline fun <T, R> List<T>.mapWithNeighbors(transform: (prev: T?, cur: T, next: T?) -> R): List<R> {
    val iterator = listIterator()
    if (!iterator.hasNext()) return emptyList()

    val result = ArrayList<R>()
    var previous: T? = null
    while (iterator.hasNext()) {
        val current = iterator.next()
        // After next(), nextIndex points at the following element, and getOrNull yields null past
        // the end.
        result.add(transform(previous, current, getOrNull(iterator.nextIndex())))
        previous = current
    }
    return result
}

fun <T> List<T>?.toListOrEmpty(): List<T> = this?.toList() ?: emptyList()

/**
 * Same neighbour walk as mapWithNeighbors, with the index read before next() so it is the current
 * element's position.
 */
inline fun <T, R> List<T>.mapWithNeighborsIndexed(transform: (prev: T?, cur: T, next: T?, index: Int) -> R): List<R> {
    val iterator = listIterator()
    if (!iterator.hasNext()) return emptyList()

    val result = ArrayList<R>()
    var previous: T? = null
    while (iterator.hasNext()) {
        val index = iterator.nextIndex()
        val current = iterator.next()
        result.add(transform(previous, current, getOrNull(iterator.nextIndex()), index))
        previous = current
    }
    return result
}

fun <K, V> Map<K, V>?.toMapOrEmpty(): Map<K, V> = this?.toMap() ?: emptyMap()

fun Context.noOp(text: String) = Unit

/**
 * Calculates the great-circle distance between two points using the haversine formula.
 * The coordinates are used as given, as angles in radians.
 *
 * @return Distance in meters
 */
fun haversineDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    // Haversine central angle in radians; inputs must already be in radians, since no degree
    // conversion is done.
    val angle = 2 * asin(
        sqrt(
            sin((lat2 - lat1) / 2.0).pow(2) +
                    cos(lat1) * cos(lat2) *
                    sin((lon2 - lon1) / 2.0).pow(2)
        )
    )

    val distance = EARTH_RADIUS_METERS * angle

    return distance
}

fun Point.distanceBetween(point: Point): Double =
        hypot((this.x - point.x).toDouble(), (this.y - point.y).toDouble())

/**
 * Compares sizes and distinct members only, so [a, a, b] and [a, b, b] count as the same.
 */
fun <T> List<T>.hasSameElements(other: List<T>): Boolean {
    return this.size == other.size && this.toSet() == other.toSet()
}

/**
 * Compares two nullable strings for equality. If any of the inputs is null, false is returned.
 * @param other The other string to compare this string to.
 * @return True if the two strings are equal, false otherwise.
 */
fun String?.equalsNullSafe(other: String?): Boolean =
    if (this != null && other != null) this == other else false

/**
 * Filters out entries with null values from the [Map].
 *
 * @return A new [Map] without entries with `null` values.
 */
fun <K, V : Any> Map<K, V?>.filterNonNullValues(): Map<K, V> {
    // Pairs with a null value map to null and are skipped by mapNotNull, leaving a non-null value
    // type.
    return mapNotNull { (key, value) -> if (value != null) key to value else null }.toMap()
}

/**
 * replaceFirst replaces the first occurrence of the first character, which is index 0, so only
 * that character changes.
 */
fun String.capitalizeFirst() =
        if (length > 0) replaceFirst(this[0], this[0].uppercaseChar()) else ""

/**
 * Decodes a Base64 encoded image into a [Bitmap]. Returns null if the input is null or can't be decoded.
 */
fun decodeBase64Bitmap(base64String: String?): Bitmap? {
    if (base64String == null) return null
    return try {
        // Flag 0 is Base64.DEFAULT. Malformed input throws and is caught below, while bytes that
        // are not an image make decodeByteArray return null.
        val imageBytes: ByteArray = Base64.decode(base64String.toByteArray(), 0)
        val decodedImage: Bitmap? =
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        decodedImage
    } catch (e: Exception) {
        e.printStackTrace()
        null;
    }
}

fun Serializable.serializeToBytes(): ByteArray {
    val byteArrayOutputStream = ByteArrayOutputStream()
    // The object stream is closed before toByteArray so its buffered data is flushed into the byte
    // array.
    return byteArrayOutputStream.use {
        ObjectOutputStream(byteArrayOutputStream).use { out ->
            out.writeObject(this)
        }
        byteArrayOutputStream.toByteArray()
    }
}

/**
 * Frames are joined one per line, innermost first, as Thread.stackTrace orders them.
 */
fun currentStackTraceString(): String =
    Thread.currentThread().stackTrace
    .drop(3) // hide utils function
    .joinToString("\n") {
        it.toString()
    }

/**
 * Before Q, the value is read into a TypedValue with references resolved and then taken as a
 * float.
 */
fun Resources.getFloatDimen(@DimenRes id: Int): Float =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getFloat(id)
    } else {
        val value = TypedValue()
        getValue(id, value, true)
        value.float
    }

@Suppress("unchecked_cast", "deprecation")
fun <T: Serializable> Intent.getSerializableExtraCompat(key: String, clazz: Class<T>): T? {
    // From TIRAMISU the typed getter is used; older versions use the deprecated untyped getter
    // with a cast.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializableExtra(key, clazz)
    } else {
        getSerializableExtra(key) as? T
    }
}

@Suppress("unchecked_cast", "deprecation")
fun <T: Serializable> Bundle.getSerializableCompat(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, clazz)
    } else {
        getSerializable(key) as? T
    }
}

/**
 * Return the size of a given Bundle, in bytes.
 */
fun Bundle.getBundleSize(): Int {
    // The pooled parcel is recycled in finally, even if writing throws; the size counts parcel
    // encoding, including the keys.
    val parcel = Parcel.obtain()
    try {
        parcel.writeBundle(this)
        return parcel.dataSize()
    } finally {
        parcel.recycle()
    }
}

/**
 * Arguments are formatted into the raw string before parsing, so any markup in them is interpreted
 * as HTML too.
 */
fun Context.getHtmlString(@StringRes stringResourceId: Int, vararg args: Any): CharSequence =
    HtmlCompat.fromHtml(
        String.format(getString(stringResourceId), *args),
        HtmlCompat.FROM_HTML_MODE_COMPACT
    )

/**
 * Runs the block only when all three values are non-null, passing them smart-cast; otherwise
 * returns null without calling it.
 */
fun <T, K, S, R> letIfAllNotNull(value1: T?, value2: K?, value3: S?, block: (T, K, S) -> R): R? =
    if (value1 != null && value2 != null && value3 != null) {
        block(value1, value2, value3)
    } else {
        null
    }

fun <T, V, R> letIfBothNotNull(value1: T?, value2: V?, block: (T, V) -> R) =
    if (value1 != null && value2 != null) {
        block(value1, value2)
    } else {
        null
    }

fun CharSequence?.orDefault(defaultIfNull: CharSequence) =
    this ?: defaultIfNull

/**
 * Go find me the first index that matches the predicate, otherwise return me the default value.
 */
inline fun <T> List<T>.indexOfFirstOr(default: Int, predicate: (T) -> Boolean): Int =
    indexOfFirst(predicate).let { if (it == -1) default else it }
