/*
 * Serializable plain class grouping a coordinate origin, a decimal diameter and a cuttable flag;
 * it is not a data class, so equality is by reference.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.math.BigDecimal
import se.tormevik.washington.data.model.purchase.LatLngCoordinate

class PaperRoll constructor(
        val origo: LatLngCoordinate,
        val diameter: BigDecimal,
        val isCuttable :Boolean
) : Serializable
