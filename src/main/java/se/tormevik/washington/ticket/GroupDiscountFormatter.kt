package se.tormevik.washington.ticket

import android.content.Context
import java.math.BigDecimal
import java.text.NumberFormat

/** A group discount's percentage in the app's locale, e.g. 10 gives "10 %" (or "10%"). */
fun formatGroupDiscount(percentage: BigDecimal, context: Context): String =
    NumberFormat.getPercentInstance(context.resources.configuration.locales[0]).format(percentage.movePointLeft(2))
