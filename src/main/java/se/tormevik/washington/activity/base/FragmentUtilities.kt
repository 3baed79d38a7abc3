/*
 * Groups fragment helpers for activities: fade-in and fade-out animation ids, a probe that commits
 * an empty transaction to see whether fragment work can run, a runner that logs and swallows
 * exceptions, and a class-name lookup.
 */
package se.tormevik.washington.activity.base

import androidx.appcompat.app.AppCompatActivity
import se.tormevik.utilities.Logger

object FragmentUtilities {

    const val TAG = "FragmentUtilities"

    const val enterAnimation = android.R.anim.fade_in
    const val exitAnimation = android.R.anim.fade_out

    const val popEnterAnimation = android.R.anim.fade_in
    const val popExitAnimation = android.R.anim.fade_out

    //If we don't want animations.
    const val noAnimation = 0

    @JvmStatic
    fun AppCompatActivity.commitSafely(): Boolean {

        try {
            supportFragmentManager.beginTransaction()
                .commit()
        }
        catch (e: Exception)
        {
            return false;
        }

        // A commit that threw has already returned false, and a finishing activity also gives
        // false.
        return !isFinishing

    }

    @JvmStatic
    fun AppCompatActivity.runSafely(runnable: Runnable)
    {
        try {
            runnable.run()
        }
        catch (e: Exception)
        {
            // The exception is logged at verbose level and not rethrown, so the caller cannot tell
            // that the runnable failed.
            Logger.verbose(TAG, "Failed to perform fragment transaction: ${e.message}")
        }
    }

    @JvmStatic
    fun getClassName(clazz: Class<*>): String {
        return clazz.name
    }
}
