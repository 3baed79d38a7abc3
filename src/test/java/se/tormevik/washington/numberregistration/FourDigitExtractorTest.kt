package se.tormevik.washington.numberregistration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FourDigitExtractorTest {

    @Test
    fun theRegistrationCodeIsTakenFromTheSmsText() {
        assertEquals("4711", "Your code: 4711. Valid 10 min".extract())
        // Only the first run of four digits counts; a longer run gives its first four.
        assertEquals("1234", "Code 123456 then 9876".extract())
        assertNull("Code 12 34 missing".extract())
    }
}
