/*
 * Pairs an optional LatLngCoordinate with an optional stop index in a Serializable value.
 */
package se.tormevik.washington.view.model

import java.io.Serializable

import se.tormevik.washington.data.model.purchase.LatLngCoordinate

class JourneyStop(
    val coordinate: LatLngCoordinate? = null,
    val stopIndex: Int?
) : Serializable
