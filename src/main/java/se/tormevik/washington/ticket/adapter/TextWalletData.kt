/*
 * Wallet list entry of type SIMPLE_TEXT. It describes a title resource plus an optional header,
 * indicator count, badge count, card spacing flag and click action. equals and hashCode include
 * every one of these except onClick, so entries differing only in their click lambda are treated
 * as equal.
 */
package se.tormevik.washington.ticket.adapter

import androidx.annotation.StringRes
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.ticket.adapter.WalletAdapterData.WalletAdapterItemType

class TextWalletData(@StringRes val titleResId: Int,
                     @StringRes val headerResId: Int? = null,
                     val indicatorCount: Int? = null,
                     val badgeCount: Int? = null,
                     val cardSpaceVisible: Boolean = false,
                     val onClick: (() -> Unit)? = null
) : WalletAdapterData() {

    private val _type: WalletAdapterItemType = WalletAdapterItemType.SIMPLE_TEXT
    override val type: WalletAdapterItemType get() = _type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match is required, so subclasses never compare equal to this type.
        if (other?.javaClass != javaClass) return false
        if (!super.equals(other)) return false

        other as TextWalletData

        if (titleResId != other.titleResId) return false
        if (headerResId != other.headerResId) return false
        if (indicatorCount != other.indicatorCount) return false
        if (badgeCount != other.badgeCount) return false
        if (cardSpaceVisible != other.cardSpaceVisible) return false
        if (type != other.type) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier scheme with Int arithmetic that wraps on overflow. For example,
     * with a parent hash of 1 and titleResId 5, the first step gives 31 * 1 + 5 = 36.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + titleResId
        // The nullable counts and header id go through intOrZero before being added into the hash.
        result = 31 * result + headerResId.intOrZero()
        result = 31 * result + indicatorCount.intOrZero()
        result = 31 * result + badgeCount.intOrZero()
        result = 31 * result + cardSpaceVisible.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
}
