package se.tormevik.washington.data.model

import java.io.Serializable

data class Group2(val groupIds: List<String>, val groupType: String) : Serializable {
    /**
     * Prints the label "Group" rather than the class name Group2.
     */
    override fun toString(): String = "Group(groupIds=$groupIds, groupType=$groupType)"
}
