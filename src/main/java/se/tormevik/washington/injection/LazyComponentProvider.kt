/*
 * Hands out one TrackingInfoDialogConfig per provider instance, created on the first request and
 * returned again afterwards.
 */
package se.tormevik.washington.injection

import se.tormevik.washington.uiextension.StringResourceProvider

open class LazyComponentProvider : StringResourceProvider {

    private val lazyComponent: TrackingInfoDialogConfig by lazy {
        TrackingInfoDialogConfig()
    }

    override fun getStringResource(): TrackingInfoDialogConfig = lazyComponent

}
