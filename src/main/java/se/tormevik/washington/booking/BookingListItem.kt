/*
 * A title and value row with an optional drawable, where 0 means none.
 */
package se.tormevik.washington.booking

import androidx.annotation.DrawableRes

data class BookingListItem(
    val title: String,
    val value: String,
    @DrawableRes val imageId: Int = 0,
)
