/*
 * Collects an Android ID, display metrics and locale through chainable setters, then build()
 * combines them with OS build and app version data into a DeviceInfo. Each setter stores its value
 * and returns the same builder, so calls can come in any order, and any value never set reaches
 * DeviceInfo as null.
 */
package se.tormevik.washington.data.model

import android.util.DisplayMetrics

class ClientInfoBuilder {

    private var androidId: String? = null
    private var displayMetrics: DisplayMetrics? = null
    private var locale: String? = null

    /**
     * Joins manufacturer and model with one space between them.
     */
    private fun getDeviceModel(): String {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL
    }

    fun build(): DeviceInfo {
        return DeviceInfo(
            VersionUtils.getVersionName(),
            android.os.Build.VERSION.RELEASE,
            PLATFORM_ANDROID,
            getDeviceModel(),
            android.os.Build.ID,
            "",
            displayMetrics,
            locale,
            androidId
        )
    }

    fun withAndroidId(androidId: String?): ClientInfoBuilder {
        this.androidId = androidId
        return this
    }

    fun withDisplayMetrics(displayMetrics: DisplayMetrics?): ClientInfoBuilder {
        this.displayMetrics = displayMetrics
        return this
    }

    fun withLocale(locale: String?): ClientInfoBuilder {
        this.locale = locale
        return this
    }

    companion object {
        /**
         * Platform code passed as DeviceInfo's third argument.
         */
        private const val PLATFORM_ANDROID = "A"
    }
}
