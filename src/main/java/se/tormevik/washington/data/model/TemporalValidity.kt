/*
 * Serializable validity settings whose fields are all nullable, so any may be absent.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class TemporalValidity(
    val absoluteValidity: String?,
    val active: Boolean?,
    val numberOfActivations: Int?,
    val relativeValidity: String?,
    val relativeValidityStart: String?
): Serializable
