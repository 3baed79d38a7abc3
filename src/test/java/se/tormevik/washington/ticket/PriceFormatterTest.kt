/*
 * Checks how prices in kronor are formatted through the `price_sek` string. Prices with öre get
 * two decimals with a comma, and whole kronor get none. A negative price shows the `price_missing`
 * text, and a discount is wrapped in `price_discount`.
 */
package se.tormevik.washington.ticket

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.ostgotatrafiken.washington.R
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class PriceFormatterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun priceWithOreShowsTwoDecimalsAndWholeKronorNone() {
        // 12.5 gets a trailing zero and a comma as its decimal sign, which gives "12,50".
        assertEquals(context.getString(R.string.price_sek, "12,50"), PriceFormatter.formatPrice(BigDecimal("12.5"), context))
        // Rounded to whole öre first: 19.995 is 20 kronor and shown without decimals.
        assertEquals(context.getString(R.string.price_sek, "20"), PriceFormatter.formatPrice(BigDecimal("19.995"), context))
    }

    @Test
    fun negativePriceIsShownAsMissingAndDiscountIsMarked() {
        // Any negative amount, here -1, shows the missing-price text inside the currency format
        // instead of a number.
        assertEquals(
            context.getString(R.string.price_sek, context.getString(R.string.price_missing)),
            PriceFormatter.formatPrice(BigDecimal("-1"), context)
        )
        // With the discount flag set to true, the formatted "5" is wrapped in the discount string.
        assertEquals(
            context.getString(R.string.price_discount, context.getString(R.string.price_sek, "5")),
            PriceFormatter.formatPriceOrDiscount(BigDecimal("5"), true, context)
        )
    }
}
