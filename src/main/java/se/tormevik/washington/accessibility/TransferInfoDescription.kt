/*
 * Builds an accessibility label by putting the given transfer text into a localized
 * content-description string, resolved through the supplied context.
 */
package se.tormevik.washington.accessibility

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class TransferInfoDescription(
    private val transferInfo: String
) : AccessibilityLabelProvider {
    override fun getLabel(context: Context): String {
        return context.getString(
            se.ostgotatrafiken.washington.R.string.content_description_transfer_info,
            transferInfo
        )
    }
}
