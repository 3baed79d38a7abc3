/*
 * Feeds AddressFormatter.formatAddress hand-built android.location.Address objects and checks the
 * label: street and number, the street alone when the number equals the postal code, the rest of
 * the address line for an unnamed road, and "No Address" when the first line or the whole address
 * is missing.
 */
package se.tormevik.washington.location

import android.location.Address
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The label a picked map point gets from the geocoder's address. */
@RunWith(RobolectricTestRunner::class)
class AddressFormatterTest {
    private fun address(line: String?, build: Address.() -> Unit = {}) = Address(Locale.ROOT).apply {
        if (line != null) setAddressLine(0, line)
        build()
    }

    @Test
    fun streetWithNumberUnlessTheNumberIsThePostalCode() {
        assertEquals("Storgatan 12", AddressFormatter.formatAddress(address("Storgatan 12, 582 22 Linköping, Sweden") {
            thoroughfare = "Storgatan"; subThoroughfare = "12"; postalCode = "582 22"
        }))
        // The number equals the postal code here, so the label keeps only the street.
        assertEquals("Storgatan", AddressFormatter.formatAddress(address("Storgatan, 58222 Linköping, Sweden") {
            thoroughfare = "Storgatan"; subThoroughfare = "58222"; postalCode = "58222"
        }))
    }

    @Test
    fun unnamedRoadAndMissingLinesFallBack() {
        // An "Unnamed Road" street gives way to the address line's postal code and town, without
        // the country.
        assertEquals("582 22 Linköping", AddressFormatter.formatAddress(address("Unnamed Road, 582 22 Linköping, Sweden") {
            thoroughfare = "Unnamed Road"; subThoroughfare = "1"
        }))
        assertEquals("No Address", AddressFormatter.formatAddress(address(null) { thoroughfare = "Storgatan" }))
        assertEquals("No Address", AddressFormatter.formatAddress(null))
    }
}
