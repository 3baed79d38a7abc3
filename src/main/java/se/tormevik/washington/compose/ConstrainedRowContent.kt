/*
 * Declares the children of a ConstraintLayout row: a title stretching from the parent's start to a
 * trailing icon, an optional subtitle below the title, and an icon aligned with the title's top
 * and bottom. Each invoke resets the shared scope and creates three references. It constrains the
 * children through FillWidthLeftOfRef, FillWidthBetweenRefs and MatchRefVerticalBounds. Afterwards
 * it calls onChanged when the scope's helpers hash code differs from its value before the reset.
 */
package se.tormevik.washington.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope

import se.ostgotatrafiken.washington.R

/**
 * Constraint layout content of a row with a title, an optional subtitle and a trailing icon.
 */
class ConstrainedRowContent(
    private val scope: ConstraintLayoutScope,
    private val index: Int,
    private val onChanged: () -> Unit,
    private val title: String,
    private val subtitle: String?,
    private val icon: LinkIcon
) {
    @Composable
    operator fun invoke() {
        // Read before reset so that the comparison at the end can detect that this composition
        // altered the scope's helpers.
        val hashCode = scope.helpersHashCode
        scope.reset()

        val (titleRef, subtitleRef, iconRef) = scope.createRefs()

        with(scope) {
            NimText(
                modifier = Modifier.constrainAs(titleRef, FillWidthLeftOfRef(end = iconRef)),
                text = title,
                style = nimTextStyle(colorToken = ColorToken.Prominent, fontWeight = FontWeight.Medium)
            )
            // A null or empty subtitle emits nothing, so subtitleRef is created but left unused.
            subtitle?.takeIf { it.isNotEmpty() }?.let { text ->
                NimText(
                    modifier = Modifier.constrainAs(
                        subtitleRef,
                        FillWidthBetweenRefs(above = titleRef, trailing = iconRef)
                    ),
                    text = text,
                    style = nimTextStyle(textSize = TextSize.Small)
                )
            }
            if (icon != LinkIcon.None) {
                // Only icons other than the checkmark get the navigation tint; with a null
                // colorFilter the checkmark draws in its own colors.
                val isCheckMark = icon == LinkIcon.Checkmark
                Image(
                    modifier = Modifier
                        .padding(start = nimItemSpacing())
                        .constrainAs(iconRef, MatchRefVerticalBounds(reference = titleRef)),
                    painter = painterResource(id = icon.id),
                    contentDescription = null,
                    colorFilter = if (!isCheckMark) ColorFilter.tint(
                        colorResource(R.color.cardNavigationIconTint)
                    ) else null
                )
            }
        }

        if (scope.helpersHashCode != hashCode)
            onChanged()
    }
}
