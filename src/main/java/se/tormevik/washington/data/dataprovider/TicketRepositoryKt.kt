/*
 * Converts the float from getTotalPrice into whole cents, rounding; 12.5 becomes 1250.
 */
@file:JvmName("TicketRepositoryKt")

package se.tormevik.washington.data.dataprovider

import kotlin.math.roundToInt

val TicketRepository.totalCents: Int
    get() = (getTotalPrice() * 100.0f).roundToInt()
