/*
 * View helpers grouped in one object: visibility toggles, snackbars, list decoration and
 * scrolling, accessibility marks and image cropping. Every visibility helper, plain or extension,
 * ends in setVisibilityState, so VISIBLE, INVISIBLE and GONE are chosen in one place. The snackbar
 * entry points all pass through showSnackbarWithCallback, or through showErrorSnackbar, and both
 * use styleSnackbar before showing. The scroll helpers pass through scrollWhenLaidOut, which
 * scrolls at once when layout is done and otherwise waits for the next layout pass.
 */
package se.tormevik.washington.utils

import android.content.Context
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import se.tormevik.utilities.AppUtils.dpToPx
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.view.DividerDecoration

object ViewUtils {
    /**
     * The simple class name, returned by getLogTag.
     */
    private val TAG = ViewUtils::class.java.simpleName
    /**
     * The gap in dp subtracted from a row's y in getItemTopOffset.
     */
    private const val DEFAULT_OFFSET_DP = 16

    /**
     * Never makes the view visible: true gives INVISIBLE, and false, which is the default, gives
     * GONE.
     */
    fun View.setHiddenState(hidden : Boolean = false) {
        if (hidden) {
            this.visibility = View.INVISIBLE
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * A non-null value gives VISIBLE; null gives INVISIBLE or GONE, depending on useInvisible.
     */
    fun View.setVisibilityByNullCheck(value : Any?, useInvisible : Boolean = false) {
        setVisibilityState(value != null, useInvisible)
    }

    /**
     * A hidden view keeps its layout space only when useInvisible is true; otherwise it becomes
     * GONE and frees its space.
     */
    fun View.setVisibilityState(visible : Boolean, useInvisible : Boolean = false) {
        if (visible) {
            this.visibility = View.VISIBLE
        } else {
            if (useInvisible) {
                this.visibility = View.INVISIBLE
            } else {
                this.visibility = View.GONE
            }
        }
    }

    @JvmStatic
    fun showSnackbar(rootView: View, @StringRes messageRes: Int): Snackbar {
        return showSnackbarWithCallback(rootView, messageRes)
    }

    /**
     * Without a listener, the action is never added, because showSnackbarWithCallback needs both
     * the action text and a listener.
     */
    @JvmStatic
    fun showSnackbarWithAction(rootView : View, @StringRes messageRes : Int, @StringRes actionTextRes : Int?) : Snackbar {
        return showSnackbarWithCallback(rootView, messageRes, actionTextRes)
    }

    @JvmStatic
    fun showSnackbarWithListener(rootView : View, @StringRes messageRes : Int, @StringRes actionTextRes : Int?, listener : View.OnClickListener?) : Snackbar {
        return showSnackbarWithCallback(rootView, messageRes, actionTextRes, listener)
    }

    /**
     * The callback is added before show, so it receives the shown event. The same shown instance
     * is returned, so the caller can dismiss it.
     */
    @JvmStatic
    fun showSnackbarWithCallback(rootView : View, @StringRes messageRes : Int, @StringRes actionTextRes : Int? = null, listener : View.OnClickListener? = null, callback: Snackbar.Callback? = null) : Snackbar {
        // Duration in milliseconds
        val snackbar = styleSnackbar(Snackbar.make(rootView, messageRes, 4500), rootView.context)

        // When touch exploration is on, the snackbar is shown without an action button, even if
        // action text and a listener are given.
        val actionAllowed = !rootView.context.isTouchExplorationActive()
        callback?.let {
            snackbar.addCallback(it)
        }

        if (actionAllowed && actionTextRes != null && listener != null) {
            snackbar.setAction(actionTextRes, listener)
        }

        snackbar.show()

        return snackbar
    }

    /**
     * Changes the given snackbar in place and returns it. The cast throws ClassCastException if
     * the snackbar view's layout params are not margin params. Margins are 8 dp on all sides, and
     * the message and action text share colorPrimary.
     */
    private fun styleSnackbar(snackbar: Snackbar, context: Context): Snackbar {
        val params = snackbar.view.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(dpToPx(context, 8).toInt(), dpToPx(context, 8).toInt(), dpToPx(context, 8).toInt(), dpToPx(context, 8).toInt())
        snackbar.view.layoutParams = params

        snackbar.view.background = AppCompatResources.getDrawable(context, se.ostgotatrafiken.washington.R.drawable.bg_snackbar)
        snackbar.view.z = 100.0f

        // R here is the Material library's R, so this is the library's message view. The type
        // check skips coloring if that view is missing or is not a TextView.
        val snackbar_text = snackbar.view.findViewById<View>(R.id.snackbar_text)
        val actionTextColor = ContextCompat.getColor(context, se.ostgotatrafiken.washington.R.color.colorPrimary)
        snackbar.setActionTextColor(actionTextColor)
        if (snackbar_text is TextView) {
            snackbar_text.setTextColor(actionTextColor)
        }

        return snackbar
    }

    @JvmStatic
    fun requestAccessibilityFocus(view: View?) {
        // Sends a hover-enter event from the view; a null view is ignored.
        view?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    /**
     * custom selects DividerDecoration with the divider drawable and dividerId. Otherwise a
     * vertical DividerItemDecoration uses the same drawable when it resolves and keeps its default
     * when it does not. Each call adds another decoration.
     */
    fun RecyclerView.addDividers(custom: Boolean = false, @IdRes dividerId : Int? = null) {
        val itemDecoration = if (custom) {
            DividerDecoration(ContextCompat.getDrawable(this.context, se.ostgotatrafiken.washington.R.drawable.list_item_divider), dividerId)
        } else {
            DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL).apply {
                // Inside apply, this is the decoration, so the list's context is reached through
                // the labeled receiver.
                ContextCompat.getDrawable(this@addDividers.context, se.ostgotatrafiken.washington.R.drawable.list_item_divider)?.let {
                    setDrawable(it)
                }
            }
        }
        addItemDecoration(itemDecoration)
    }

    fun TextInputEditText.clearInputText() {
        this.setText("")
    }

    fun TextView.clearTextView() {
        this.setText("")
    }

    fun getLogTag(): String {
        return TAG
    }

    fun View.setVisible() {
        this.visibility = View.VISIBLE
    }

    /** VISIBLE when [visible], else GONE. */
    @JvmName("setVisibleExt")
    fun View.setVisible(visible: Boolean) = setVisibilityState(visible)

    fun View.visibleOrGone(visible: Boolean) = setVisibilityState(visible)

    /*
     * The same helpers in the plain form the callers use (ViewUtils.show(view) ...).
     */
    fun show(view: View) = view.setVisible()

    fun hide(view: View) = view.setVisibilityState(false)

    fun setGone(view: View) = view.setVisibilityState(false)

    /** Makes [view] visible again, e.g. on a recycled holder where an earlier bind hid it. */
    fun resetView(view: View) = view.setVisible()

    fun showIf(view: View, visible: Boolean) = view.setVisibilityState(visible)

    fun setVisible(view: View, visible: Boolean) = view.setVisibilityState(visible)

    fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibilityState(visible)

    /** VISIBLE when [visible], else INVISIBLE ([useInvisible]) or GONE. */
    fun setIndicatorVisible(view: View, visible: Boolean, useInvisible: Boolean) = view.setVisibilityState(visible, useInvisible)

    /** Shows a header that [collapse] hid. */
    fun View.expand() = setVisibilityState(true)

    /** Hides a header; [animate] fades it out first. */
    fun View.collapse(animate: Boolean) {
        // After the fade, the view is set to GONE and its alpha is restored to 1, so a later
        // expand shows it fully opaque.
        if (animate) animate().alpha(0f).withEndAction { setVisibilityState(false); alpha = 1f }.start()
        else setVisibilityState(false)
    }

    /**
     * The JVM name is needed because this static form and the setHiddenState extension would
     * otherwise share a JVM signature.
     */
    @JvmName("setHiddenStateOf")
    fun setHiddenState(view: View, hidden: Boolean) = view.setHiddenState(hidden)

    /* The extension form of the same helpers (view.showIf(..) ...). */
    @JvmName("showIfExt")
    fun View.showIf(visible: Boolean) = setVisibilityState(visible)

    /**
     * These extension forms also need their own JVM names to stay apart from the static
     * showIf(view, visible) and hide(view).
     */
    @JvmName("hideExt")
    fun View.hide() = setVisibilityState(false)

    /**
     * null gives GONE.
     */
    fun View.showIfNotNull(value: Any?) = setVisibilityByNullCheck(value)

    fun View.markAsHeader() = ViewCompat.setAccessibilityHeading(this, true)

    /** Announces the view as a button to accessibility services. */
    fun markAsButton(view: View) = AccessibilityHelper.setAccessibilityInfoHandler(view) { _, info ->
        info.className = android.widget.Button::class.java.name
    }

    /** Lays [view] out and draws it again, e.g. after a child changed size. */
    fun refresh(view: View) {
        view.requestLayout()
        view.invalidate()
    }

    fun RecyclerView.observeScrollable(callback: (Boolean) -> Unit) {
        // Runs on every layout change for as long as the list lives, because the listener is never
        // removed. The callback can therefore receive the same value many times; true means the
        // list can scroll in at least one direction.
        addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            val canScroll = v.canScrollVertically(1) || v.canScrollVertically(-1)
            callback(canScroll)
        }
    }

    /**
     * These signs follow View.canScrollVertically, where a negative number means up and a positive
     * number means down.
     */
    const val DIRECTION_UP = -1
    const val DIRECTION_DOWN = 1
    const val DIRECTION_NONE = 0

    /**
     * Both content sizes leave out padding, so the image is fitted to the area inside it.
     */
    private fun ImageView.contentHeight() = height - paddingTop - paddingBottom

    private fun ImageView.contentWidth() = width - paddingLeft - paddingRight

    @JvmStatic
    fun ImageView.fitCenterCrop() {
        val d: Drawable = drawable ?: return
        val matrix: Matrix = Matrix()
        val scaleX: Float = contentWidth().toFloat() / d.intrinsicWidth
        val scaleY = contentHeight().toFloat() / d.intrinsicHeight
        val scale = scaleX.coerceAtLeast(scaleY)
        matrix.reset()
        matrix.postScale(scale, scale)
        // Align the image to the bottom end of the content area (crops as necessary)
        val centerX = contentWidth().toFloat() - d.intrinsicWidth * scale
        val centerY = contentHeight().toFloat() - d.intrinsicHeight * scale
        matrix.postTranslate(centerX, centerY)
        imageMatrix = matrix
    }

    @JvmStatic
    fun showErrorSnackbar(context: Context, rootView : View, errorMessage : String, anchorView : View? = null) {
        val snackbar = Snackbar.make(rootView, errorMessage, 4500)
        styleSnackbar(snackbar, context).also { styledSnackbar ->
            anchorView?.let {
                styledSnackbar.anchorView = it
            }
        }
        snackbar.show()
    }

    @JvmStatic
    fun measureHeightForWidth(widthPx: Int, view: View): Int {
        val wSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY)
        val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(wSpec, hSpec)
        return view.measuredHeight
    }

    @JvmStatic
    fun getItemTopOffset(list: RecyclerView, position: Int): Int {
        val topAppBar: View? = list.layoutManager?.findViewByPosition(position)
        if (topAppBar != null) {
            val offset = dpToPx(topAppBar.context, DEFAULT_OFFSET_DP).toInt()
            return topAppBar.y.toInt() - offset
        }

        return 0
    }

    @JvmStatic
    fun findTitleView(toolbar: Toolbar?): TextView? {
        if (toolbar == null) return null
        for (index in 0 until toolbar.childCount) {
            val child = toolbar.getChildAt(index)
            if (child is TextView && child.text == toolbar.title) return child
        }
        return null
    }

    @JvmStatic
    fun scrollListToItem(list: RecyclerView, listView: NestedScrollView, position: Int) {
        ViewUtils.scrollWhenLaidOut(list, listView) { getItemTopOffset(list, position) }
    }

    @JvmStatic
    fun scrollToOffset(layoutView: View, scrollView: View, offset: Int) {
        ViewUtils.scrollWhenLaidOut(layoutView, scrollView) { offset }
    }

    /**
     * As a fun interface, it accepts lambdas from both Kotlin and Java.
     */
    fun interface ScrollOffsetProvider {
        fun get(): Int
    }

    @JvmStatic
    fun scrollWhenLaidOut(layoutView: View, scrollView: View, scroll: ScrollOffsetProvider) {
        if (ViewCompat.isLaidOut(layoutView) && !layoutView.isLayoutRequested) {
            scrollView.scrollTo(0, scroll.get())
        } else {
            layoutView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first makes it run once, even if layout happens again.
                    view.removeOnLayoutChangeListener(this)
                    scrollView.scrollTo(0, scroll.get())
                }
            })
        }
    }

    @JvmStatic
    fun markAsHeading(view: View?) {
        if (view != null) {
            ViewCompat.setAccessibilityHeading(view, true)
        }
    }

    @JvmStatic
    fun TextView.tintCompoundDrawables(@ColorRes color: Int) {
        compoundDrawables.filterNotNull().forEach { drawable ->
            drawable.colorFilter = PorterDuffColorFilter(
                ContextCompat.getColor(context, color),
                PorterDuff.Mode.SRC_IN,
            )
        }
    }

    /**
     * Settings for a list whose rows are tapped: with boostClickability, one touch is not split
     * between two rows, so a tap always reaches a single row.
     */
    fun configure(recyclerView: RecyclerView, boostClickability: Boolean = false) {
        // With false, the list's splitting setting is left as it was.
        if (boostClickability) recyclerView.isMotionEventSplittingEnabled = false
    }

    /**
     * Reports the list as loading until its rows have been laid out: the end of loading is posted
     * to run after the next layout pass.
     */
    fun observeLoadingWithDelay(recyclerView: RecyclerView, onLoading: (Boolean) -> Unit) {
        // true is reported synchronously, before this function returns; false comes later from the
        // view's message queue.
        onLoading(true)
        recyclerView.post { onLoading(false) }
    }
}
