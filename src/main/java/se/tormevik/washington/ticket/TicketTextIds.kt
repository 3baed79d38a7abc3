package se.tormevik.washington.ticket

import androidx.annotation.StringRes

/**
 * Holds multiple string resource IDs used for ticket text display.
 *
 * @param firstId  String resource ID for the primary ticket text.
 * @param secondId String resource ID for the secondary ticket text.
 * @param thirdId  Optional string resource ID for an additional ticket text.
 */
class TicketTextIds @JvmOverloads constructor(
    @param:StringRes private val firstId: Int,
    @param:StringRes private val secondId: Int,
    @param:StringRes private val thirdId: Int = 0,
) {

    @StringRes
    fun getSecondId(): Int {
        return secondId
    }

    @StringRes
    fun getThirdId(): Int {
        return thirdId
    }

    @StringRes
    fun getFirstId(): Int {
        return firstId
    }
}
