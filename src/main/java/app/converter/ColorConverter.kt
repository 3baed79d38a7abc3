/*
 * Turns a nullable color string into an Android color int, giving black for null and adding a
 * leading "#" when it is missing.
 */
package app.converter

import android.graphics.Color

class ColorConverter : Converter<String?, Int> {
    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: String?): Int {
        return when {
            dataModel == null -> Color.BLACK
            dataModel.startsWith("#") -> Color.parseColor(dataModel)
            else -> Color.parseColor("#$dataModel")
        }
    }
}
