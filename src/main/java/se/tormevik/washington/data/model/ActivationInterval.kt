/*
 * Serializable interval given as from and toExcluding strings.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class ActivationInterval(
    val from: String,
    val toExcluding: String
) : Serializable
