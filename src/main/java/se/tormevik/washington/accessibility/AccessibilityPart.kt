package se.tormevik.washington.accessibility

import android.content.Context

/**
 * A transfer or walk between the legs of a journey; JourneyTextBuilder appends its entries in
 * order.
 */
internal abstract class AccessibilityPart {
    abstract fun append(context: Context, builder: StringBuilder)
}
