/*
 * Registers a phone number from the settings' phone row in a running app, using Screens helpers to
 * type, press and read the top fragment. The first test checks that a too-short number is not
 * sent, a wrong code keeps the confirm screen, and the right code registers and leads to
 * NumberFragment. The second makes the backend fail while the right code is checked, then ends the
 * failure and retypes the code's last digit so the code is checked again.
 */
package se.tormevik.washington.numberregistration

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.AppStart
import se.tormevik.washington.settings.Screens
import se.tormevik.washington.view.CodeInputView

/** Registering the phone number from the settings' phone row, with the code the stand-in "sent" by SMS. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class NumberRegistrationTest {
    @Test
    fun registerWithTheSmsCodeThenGoWhereTheReasonLeads() {
        AppStart().use { app ->
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.settings_phone_title)
            // Done on a number too short for the send button submits nothing; the field stays open.
            Screens.type(main, R.id.numberRegInput, "12")
            // Sends the keyboard's Done action to the field, as pressing Done on the keyboard
            // would.
            Screens.view<EditText>(main, R.id.numberRegInput).onEditorAction(EditorInfo.IME_ACTION_DONE)
            AppStart.settle()
            // The field still being enabled shows the short number was not submitted.
            assertTrue(Screens.view<EditText>(main, R.id.numberRegInput).isEnabled)
            Screens.type(main, R.id.numberRegInput, "070-123 45 67")
            Screens.press(main, R.id.numberRegButton)
            assertTrue(Screens.top(main) is ConfirmNumberRegistrationFragment)

            // single requires exactly one recorded code whose key is all digits; its value is the
            // code to enter.
            val code = Screens.codes().entries.single { it.key.all(Char::isDigit) }.value
            // A wrong code is chosen to differ from the real one: "0000", or "1111" when the real
            // code is "0000".
            Screens.view<CodeInputView>(main, R.id.codeInput).setCode(if (code == "0000") "1111" else "0000")
            AppStart.settle()
            assertFalse(RegistrationStatus.isPhoneNumberRegistered())
            assertTrue(Screens.top(main) is ConfirmNumberRegistrationFragment)

            Screens.view<CodeInputView>(main, R.id.codeInput).setCode(code)
            AppStart.settle()
            assertTrue(RegistrationStatus.isPhoneNumberRegistered())
            Screens.press(main, R.id.numberRegistrationDoneButton)
            assertTrue(Screens.top(main) is NumberFragment)
        }
    }

    @Test
    fun aCodeFilledInDuringAnOutageIsCorrectedFromItsOwnDigits() {
        AppStart().use { app ->
            val main = app.main()
            Screens.settings(main)
            Screens.click(main, R.string.settings_phone_title)
            Screens.type(main, R.id.numberRegInput, "070-123 45 67")
            Screens.press(main, R.id.numberRegButton)
            val code = Screens.codes().entries.single { it.key.all(Char::isDigit) }.value
            // The outage starts after the code was sent and before it is entered, so only the
            // check of the code fails.
            Screens.body("POST", "test/outage", "{}")
            Screens.view<CodeInputView>(main, R.id.codeInput).setCode(code)
            AppStart.settle()
            Screens.body("DELETE", "test/outage", "")
            // Back to the code, the user erases its last digit and types it again.
            val field = Screens.view<EditText>(main, R.id.hiddenEditText)
            // Digit keycodes are consecutive, so KEYCODE_0 plus the last digit gives that digit's
            // key: a code ending in 7 gives KEYCODE_7.
            for (key in listOf(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_0 + (code.last() - '0'))) {
                field.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
            }
            AppStart.settle()
            // The retyped digit completes the code again, and this check must reach the backend
            // once the outage is over.
            assertTrue(RegistrationStatus.isPhoneNumberRegistered())
        }
    }
}
