/*
 * Describes one image by size, language, format and a file path that can be reassigned.
 */
package se.tormevik.washington.data.model

data class InfoObjectImage(
    val imageId: Int,
    val cacheTag: String?,
    val language: String?,
    val width: Int,
    val height: Int,
    val format: String?,
    var filePath: String,
    val descriptionJson: String?){

    fun getSummary(): String
    {
        // Joins the fields with no separator, so id 5, language "sv" and width 300 give "5sv300";
        // a null language appears as "null".
        return imageId.toString() + language + width
    }

    override fun toString(): String {
        return "InfoObjectImageDataModel(imageId=$imageId, cacheTag=$cacheTag, language=$language, width=$width, height=$height, format=$format, filePath=$filePath, descriptionJson=$descriptionJson)"
    }
}
