/*
 * A NestedScrollView whose scrolling can be switched off at runtime through the scrollable flag.
 */
package se.tormevik.washington.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableNestedScrollView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
  /**
   * While this is false, both touch handlers return false without calling super. The view neither
   * intercepts nor consumes touches, so it does not scroll, and children still receive their
   * events.
   */
  var scrollable = true

  override fun onInterceptTouchEvent(ev: MotionEvent) = scrollable && super.onInterceptTouchEvent(ev)

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent) = scrollable && super.onTouchEvent(ev)
}
