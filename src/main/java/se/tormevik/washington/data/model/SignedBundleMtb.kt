/*
 * Serializable record of a bundle id, an issue time, an mtb string, an expiry and an integer
 * updateSchedule.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class SignedBundleMtb(

    val bundleId: String,

    val issuedAt: String,

    val mtb: String,

    val expiry: String,

    val updateSchedule: List<Int>
) : Serializable
