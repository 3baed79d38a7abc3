/*
 * Holds a group type with its ids; toString prints both for logs.
 */
package se.tormevik.washington.data.model

import java.io.Serializable

data class Group(val groupIds: List<String>, val groupType: String) : Serializable {
    override fun toString(): String = "Group(groupIds=$groupIds, groupType=$groupType)"
}
