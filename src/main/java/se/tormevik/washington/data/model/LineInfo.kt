/*
 * Holds a line's details, parsing its hex color strings to ints and building a display label from
 * name, number and towards.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName
import se.tormevik.utilities.hasText
import se.tormevik.washington.utils.parseHexColor

data class LineInfo(
    val time: String? = null,
    val deviation: Int = 0,
    val lineNo: String,
    val no: String?,
    val name: String,
    @SerializedName("color")
    private val colorString: String,
    @SerializedName("outlineColor")
    private val outlineColorString: String,
    val description: String?,
    val towards: String?,
    val via: String?,
    val type: String?
) {
    /**
     * The raw color strings stay private, so callers only ever see the parsed int.
     */
    fun getColorInt(): Int = colorString.parseHexColor()
    fun getOutlineColorInt(): Int = outlineColorString.parseHexColor()

    /**
     * Starts with name, then adds no and towards only when hasText accepts them, each after a
     * space; e.g. "Bus", "4", "Centrum" gives "Bus 4 Centrum".
     */
    fun getDisplayName(): String {
        return buildString {
            append(name)
            if (no.hasText()) {
                append(" $no")
            }

            if (towards.hasText()) {
                append(" $towards")
            }
        }
    }
}
