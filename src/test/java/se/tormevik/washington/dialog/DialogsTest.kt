/*
 * Opens the confirm and progress dialogs from the fragment at the top of the main screen's
 * navigation. Results come back through listenForDialogConfirm under a string key, and that key
 * must match the one given when the dialog is shown. AppStart.settle(2) follows each show and each
 * click so the dialog and its result have arrived before the checks.
 */
package se.tormevik.washington.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.MainActivity
import se.tormevik.washington.view.model.ErrorViewModel

/** The confirm and progress dialogs, opened from the main screen's fragment as the screens open them. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * The primary navigation fragment of the host in fragmentContainer; each !! fails if either
     * fragment is absent.
     */
    private fun MainActivity.topFragment(): Fragment =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment!!

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun confirmDialogReturnsConfirmAndCancel() = AppStart().use { app ->
        val fragment = app.main().topFragment()
        val results = mutableListOf<Boolean>()
        // Listening under "CONFIRM" catches the result of the dialog shown with
        // negativeActionString "CONFIRM". The positive button gives true and the negative button
        // gives false.
        fragment.listenForDialogConfirm("CONFIRM", fragment.viewLifecycleOwner) { results += it }

        fragment.showDialogFromResIds(R.string.account_confirm_logout_dialog_header, R.string.account_confirm_logout_dialog,
            positiveActionRes = R.string.account_confirm_dialog_log_out, negativeActionString = "CONFIRM",
            iconRes = R.string.cancel_button_caption)
        AppStart.settle(2)
        assertEquals(fragment.getString(R.string.account_confirm_logout_dialog),
            latest().findViewById<TextView>(R.id.message).text.toString())
        AppStart.click(latest().findViewById<View>(R.id.positiveButton))
        AppStart.settle(2)

        fragment.showDialogFromResIds(R.string.account_confirm_logout_dialog_header, R.string.account_confirm_logout_dialog,
            negativeActionString = "CONFIRM", iconRes = R.string.cancel_button_caption)
        AppStart.settle(2)
        AppStart.click(latest().findViewById<View>(R.id.negativeButton))
        AppStart.settle(2)
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun progressDialogShowsProgressThenReturnsCancelOnError() = AppStart().use { app ->
        val main = app.main()
        val fragment = main.topFragment()
        var result: Boolean? = null
        fragment.listenForDialogConfirm("LOAD", fragment.viewLifecycleOwner) { result = it }

        // The progress dialog is shown under the key "LOAD", the same key as the listener.
        fragment.showProgressDialog("LOAD", message = "Loading")
        AppStart.settle(2)
        val dialog = latest()
        assertEquals("Loading", dialog.findViewById<TextView>(R.id.message).text.toString())
        assertTrue(dialog.findViewById<View>(R.id.indicator).isShown)

        // Showing data again under "LOAD" updates the open dialog with a network error, and the
        // indicator is then hidden.
        ProgressDialogFragment.show(main, "LOAD", ProgressDialogData(ErrorViewModel.createNetworkError(main)))
        AppStart.settle(2)
        assertFalse(dialog.findViewById<View>(R.id.indicator).isShown)
        // The error's single button closes the dialog and reports false to the listener.
        AppStart.click(dialog.findViewById<View>(R.id.negativeSingleButton))
        AppStart.settle(2)
        assertEquals(false, result)
        assertFalse(dialog.isShowing)
    }
}
