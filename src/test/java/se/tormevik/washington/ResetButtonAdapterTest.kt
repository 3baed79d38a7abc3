package se.tormevik.washington

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.ostgotatrafiken.washington.R

@RunWith(RobolectricTestRunner::class)
class ResetButtonAdapterTest {
    @Test
    fun rowInflatesItsLayoutAndResetsOnClick() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        var resets = 0
        val adapter = ResetButtonAdapter { resets++ }

        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        val button = holder.binding.resetButton
        assertEquals(context.getString(R.string.filter_reset), button.text.toString())
        assertFalse(button.isEnabled)

        adapter.setEnabled(true)
        adapter.onBindViewHolder(holder, 0)
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(1, resets)
        assertEquals(1, adapter.itemCount)
    }
}
