package se.tormevik.washington.view

import se.tormevik.washington.injection.AppContainer

/**
 * The system status bar's height, read from the platform's status_bar_height dimension.
 */
object StatusBarUtils {
    fun getStatusBarHeight(): Float {
        val resources = AppContainer.getApplicationContext().resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id).toFloat() else 0f
    }
}
