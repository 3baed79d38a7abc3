/*
 * Serializable record pairing an optional egress and ingress with an integer pid.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Adjacency(
    val egress: Egress?,
    val ingress: Ingress?,
    val pid: Int
): Serializable
