/*
 * A stop record; name defaults to null, while arrival and departure are nullable but must be
 * passed explicitly.
 */
package se.tormevik.washington.data.model

data class Stop (
        val name : String? = null,
        val id : String,
        val arrival : StopTime?,
        val departure : StopTime?
)
