/*
 * Checks ColorConverter under Robolectric, which supplies android.graphics.Color. A colour string
 * converts the same with or without a leading '#', null gives black, and text that is not a colour
 * throws IllegalArgumentException.
 */
package app.converter

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColorConverterTest {
    private val converter = ColorConverter()

    @Test
    fun colourWithOrWithoutHashIsTheSameAndNullIsBlack() {
        assertEquals(Color.RED, converter.convert("FF0000"))
        assertEquals(Color.RED, converter.convert("#FF0000"))
        assertEquals(Color.BLACK, converter.convert(null))
    }

    @Test(expected = IllegalArgumentException::class)
    fun malformedColourIsRejected() {
        converter.convert("not a colour")
    }
}
