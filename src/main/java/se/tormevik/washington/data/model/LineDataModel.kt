/*
 * Serializable line description whose text fields all default to null and whose occupancy support
 * defaults to false, so it can be built from partial data.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LineDataModel(
    val name: String? = null,
    val type: String? = null,
    val lineNo: String? = null,
    val lineNoString: String? = null,
    @SerializedName("no")
    val number: String? = null,
    val color: String? = null,
    val outlineColor: String? = null,
    val distance: String? = null,
    val towards: String? = null,
    val runNo: String? = null,
    val occupancySupport: Boolean = false
) : Serializable
