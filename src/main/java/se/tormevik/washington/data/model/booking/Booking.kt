/*
 * Room entity and Parcelable record of one booking: its from and to points, time range, price,
 * colour int and drawable resource id.
 */
package se.tormevik.washington.data.model.booking

import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * The id defaults to 0 so Room generates the key on insert.
 */
@Entity
@Parcelize
data class Booking(val from: String, val to: String, val fromTime: Long, val toTime: Long, val price: Int,
                   @ColorInt val color: Int, @DrawableRes val icon: Int, @PrimaryKey(autoGenerate = true) val id: Int = 0) : Parcelable
