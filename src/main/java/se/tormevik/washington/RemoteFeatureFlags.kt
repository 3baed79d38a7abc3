package se.tormevik.washington

import remoteconfig.RemoteConfigManager

/**
 * Feature switches read from the remote configuration; a flag the configuration does not carry is
 * off.
 */
object RemoteFeatureFlags {

    @JvmStatic
    fun isVouchersComposeEnabled(): Boolean = RemoteConfigManager.getBoolean("vouchers_compose")

    @JvmStatic
    fun isUseCipToPayExEnabled(): Boolean = RemoteConfigManager.getBoolean("use_cip_to_payex")

    @JvmStatic
    fun isTravelPointSearchEnabled(): Boolean = RemoteConfigManager.getBoolean("travel_point_search")

    @JvmStatic
    fun isSwedbankPayV3Enabled(): Boolean = RemoteConfigManager.getBoolean("payex_checkout_v3")

    /** Payment cards are synced after a completed purchase. */
    fun isEnabled(): Boolean = RemoteConfigManager.getBoolean("payment_card_sync")

    fun isPaymentEnabled(): Boolean = RemoteConfigManager.getBoolean("payment")

    /** Invoice sessions use the card payment pages instead of the invoice API. */
    fun isInvoiceApiDisabled(): Boolean = RemoteConfigManager.getBoolean("invoice_api_disabled")

    object FeatureFlagSet {

        /** The session token is handed out without a login. */
        @JvmStatic
        fun isEnabled(): Boolean = RemoteConfigManager.getBoolean("session_token_without_login")

        @JvmStatic
        fun isPayExCheckoutV3Enabled(): Boolean = RemoteConfigManager.getBoolean("payex_checkout_v3")

        @JvmStatic
        fun isPaymentTokenEnabled(): Boolean = RemoteConfigManager.getBoolean("payment_token")

        @JvmStatic
        fun shouldSkipNaming(): Boolean = RemoteConfigManager.getBoolean("skip_payment_option_naming")
    }

    object FeatureToggles {

        @JvmStatic
        val usePaymentTokenV2: Boolean
            get() = RemoteConfigManager.getBoolean("payment_token_v2")
    }
}
