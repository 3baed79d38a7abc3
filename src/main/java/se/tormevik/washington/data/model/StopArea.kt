/*
 * Stop area data holding the lines that pass it, which may be null.
 */
package se.tormevik.washington.data.model

data class StopArea(

    val linesPassing: List<TransitLine>?
)
