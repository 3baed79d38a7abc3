/*
 * Serializable circle data holding a LatLngCoordinate origin, a BigDecimal diameter and a cuttable
 * flag.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import java.io.Serializable
import java.math.BigDecimal

class CuttableCircle(_circleOrigo: LatLngCoordinate, circleDiameter: BigDecimal) : Serializable {
    /**
     * Starts false, and only code inside this class can change it.
     */
    var isCuttable: Boolean = false
        private set
    val circleOrigo: LatLngCoordinate? = _circleOrigo
    val diameter: BigDecimal? = circleDiameter
}
