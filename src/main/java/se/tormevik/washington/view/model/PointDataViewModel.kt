/*
 * Serializable value holding a point's name, time, description and optional position text.
 */
package se.tormevik.washington.view.model

import java.io.Serializable
import java.util.Date

data class PointDataViewModel(val name : String, val time: Date, val description: String, val positionInfo: String?) : Serializable
