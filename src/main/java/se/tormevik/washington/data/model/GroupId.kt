/*
 * Serializable id and type pair where both values may be null.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class GroupId (
    val id: String?,
    val type: String?
): Serializable
