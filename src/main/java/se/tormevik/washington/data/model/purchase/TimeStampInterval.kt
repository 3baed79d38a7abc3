/*
 * Half-open time range kept as strings: from is included and toExcluding is not.
 */
package se.tormevik.washington.data.model.purchase

import java.io.Serializable

data class TimeStampInterval(
        val from : String,
        val toExcluding : String
) : Serializable
