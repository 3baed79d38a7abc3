/*
 * Pairs a text with its id, read from JSON key textId.
 */
package app.models

import com.google.gson.annotations.SerializedName

class Text(
  @SerializedName("textId")
  val id: String,
  val text: String
) {
  override fun toString(): String = "id: $id, text: $text"
}
