/*
 * Builds a ResetButtonAdapter on its own, creates and binds its single row, and checks that the
 * button shows the reset text and starts disabled. After setEnabled(true) and a rebind, the button
 * must be enabled, and one click must run the callback once. A theme wrapper supplies the app
 * theme for inflating the row. The row's parent is then set as a running activity's content before
 * the button is read and clicked.
 */
package se.tormevik.washington

import android.app.Activity
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.ostgotatrafiken.washington.R

@RunWith(RobolectricTestRunner::class)
class ResetButtonAdapterTest {
    @Test
    fun rowInflatesItsLayoutAndResetsOnClick() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        var resets = 0
        // The callback only counts calls, so the assertion can check the click ran it exactly
        // once.
        val adapter = ResetButtonAdapter { resets++ }

        val parent = FrameLayout(context)
        val holder = adapter.onCreateViewHolder(parent, 0)
        adapter.onBindViewHolder(holder, 0)
        // the row on a screen, where a finger reaches it
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(parent.apply { addView(holder.itemView) })
        val button = holder.binding.resetButton
        assertEquals(context.getString(R.string.filter_reset), button.text.toString())
        assertFalse(button.isEnabled)

        adapter.setEnabled(true)
        // Binds again after setEnabled, so the button is read after a fresh bind.
        adapter.onBindViewHolder(holder, 0)
        assertTrue(button.isEnabled)
        AppStart.click(button)
        assertEquals(1, resets)
        // itemCount is still one after the click.
        assertEquals(1, adapter.itemCount)
    }
}
