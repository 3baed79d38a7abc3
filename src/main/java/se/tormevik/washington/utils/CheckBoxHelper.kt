/*
 * Extension helpers for text views, drawables, lists, buttons and app bars, each acting only on
 * its receiver and the arguments passed in. fitsInSingleLine builds its own StaticLayout with the
 * view's paint and spacing to test whether the text fits the view's height. The tint and icon
 * helpers resolve colors from the app's resources at call time.
 */
package se.tormevik.washington.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.floatOrZero
import kotlin.math.roundToInt

fun TextView.fitsInSingleLine(text : CharSequence = this.text ?: "", availableWidth : Int = measuredWidth): Boolean {
    // The text is measured with a zero-width space in front of it
    val measuringText = "\u200B$text"
    val incrementedLength = measuringText.length

    val startIndex = 0
    val endIndex = incrementedLength

    val staticLayoutBuilt = StaticLayout.Builder.obtain(measuringText, startIndex, endIndex, paint, availableWidth)
        .setAlignment(layout?.alignment ?: Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(layout?.spacingMultiplier.floatOrZero(), layout?.spacingAdd.floatOrZero())
        .setIncludePad(includeFontPadding)
        .build()

    val startLine = staticLayoutBuilt.getLineForVertical(0)
    val endLine = staticLayoutBuilt.getLineForVertical(height)

    val thereAreLinesVisuallyMissing = measuredHeight < staticLayoutBuilt.getLineBottom(endLine)
    val configFits = (startLine == 0) && (endLine == staticLayoutBuilt.lineCount - 1) && !thereAreLinesVisuallyMissing

    return configFits
}

/**
 * The size comes from intrinsicWidth and intrinsicHeight times scale, rounded; for example, 24x24
 * at scale 1.5 gives a 36x36 bitmap. createBitmap throws IllegalArgumentException when the rounded
 * width or height is not positive. setBounds changes the drawable's own bounds, and they stay
 * changed after this returns.
 */
fun Drawable.toBitmap(scale : Float = 1.0f) : Bitmap {
    val width = intrinsicWidth
    val height = intrinsicHeight

    setBounds(0, 0, (width * scale).roundToInt(), (height * scale).roundToInt())

    val bitmap = Bitmap.createBitmap((width * scale).roundToInt(), (height * scale).roundToInt(), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    draw(canvas)

    return bitmap
}

/**
 * The receiver has no leading '#', so "ff0000" is parsed as "#ff0000". Color.parseColor throws
 * IllegalArgumentException for text it cannot read.
 */
fun String.parseHexColor() : Int{
    return Color.parseColor("#$this")
}

/**
 * Chooses the shape by the card's place in a group: a single card is both first and last and gets
 * the full card, while cards between the ends get the middle layer list.
 */
fun Context.getCardBackground(isFirst: Boolean, isLast: Boolean) : Drawable? = ContextCompat.getDrawable(this, if(isFirst && isLast) R.drawable.nim_card
                                        else if(isFirst) R.drawable.nim_card_top_layer_list
                                        else if(isLast) R.drawable.nim_card_bottom
                                        else R.drawable.nim_card_middle_layer_list)

/**
 * snapPreference is handed to LinearSmoothScroller as the vertical snap, such as SNAP_TO_START.
 * Only vertical snapping is overridden. With no layout manager, the call does nothing.
 */
fun RecyclerView.smoothScrollToPositionSnapped(snapPreference: Int, position: Int) {
    val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(
        context
    ) {
        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }
    }
    smoothScroller.setTargetPosition(position)
    layoutManager?.startSmoothScroll(smoothScroller)
}

/**
 * Both branches tint with SRC_IN, which keeps the drawable's alpha shape and fills it with the
 * color. The branch decides between the API 29 BlendMode filter and the older deprecated
 * PorterDuff call, and either one replaces any existing color filter.
 */
fun Drawable.setTintColor(@ColorInt color: Int) {
    when {
        Build.VERSION.SDK_INT >= 29 -> {
            colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
        }
        else -> {
            @Suppress("DEPRECATION")
            setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}

fun ImageView.setDefaultIconTint() {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.iconTintDefault)))
}

/**
 * The listener is detached first, so the change to isChecked fires no callback. Afterwards the
 * given listener, which may be null, replaces whatever listener was set before.
 */
fun CompoundButton.setCheckedSilently(checked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/**
 * The app bar gets a MaterialShapeDrawable that applies an elevation overlay and is filled with
 * the page background color.
 */
fun AppBarLayout.setElevatedStatusBar() {
    val statusBarForeground = MaterialShapeDrawable.createWithElevationOverlay(context)
    statusBarForeground.setFillColor(
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.pageBackgroundColorNim)))
    this.statusBarForeground = statusBarForeground
}

/**
 * Both spans cover the text from 0 to its full length. Text set later replaces this styled copy
 * and loses the styling.
 */
fun TextView.styleAsLink() {
    // Create a SpannableString from the existing text
    val spannableString = SpannableString(text)

    // Apply the link color to the entire text
    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_link)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Apply underline style to the entire text
    spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // Set the modified text back to the TextView
    setText(spannableString, TextView.BufferType.SPANNABLE)
}
