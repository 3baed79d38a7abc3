/*
 * Keeps the time of the last request and reports whether five seconds have passed since then,
 * measured against the date from NtpTimeManager.
 */
package se.tormevik.washington.activity.base

import androidx.lifecycle.ViewModel
import java.util.Date
import se.tormevik.washington.NtpTimeManager

class CooldownViewModel : ViewModel() {

    private var lastRequestTime: Date? = null

    companion object {

        val TAG = CooldownViewModel::class.java.simpleName

    }

    fun isCooldownOver(): Boolean {
        lastRequestTime?.let {
            // 5 second cooldown
            val requestedTime = Date(it.time + 5000L)
            val now = NtpTimeManager.getInstance().date
            return now.after(requestedTime)
        }
        // With no recorded request there is no cooldown.
        return true
    }

    fun setLastRequestTime(now: Date) {
        lastRequestTime = now
    }


}
