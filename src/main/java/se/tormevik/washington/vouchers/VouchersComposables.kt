/*
 * Supplies ready-made composable lambdas for the vouchers list. The lambdas can be handed straight
 * to lazy list items. The header lambda stacks a large title over a description, inset by the
 * card's horizontal margin. The empty-state row, with an icon beside a message, is private and is
 * reached only through dividerLambda. That lambda wraps the row in a full-width dashed-border
 * card.
 */
package se.tormevik.washington.vouchers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.compose.ColorToken
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.NimCard
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.nimDashedBorder
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle

/**
 *  Holding composable lambdas for the vouchers list.
 */
object VouchersComposables {

    /**
     * Lambda holding the header item of the vouchers list.
     */
    val headerItemLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal))
                .padding(bottom = nimItemSpacing(size = ItemSpacing.Medium)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title uses the large size and medium weight on the page background colour, so it
            // stands out from the description below.
            NimText(
                text = stringResource(id = R.string.vouchers_valid_header),
                style = nimTextStyle(
                    textSize = TextSize.Large,
                    colorToken = ColorToken.OnPageBackground,
                    fontWeight = FontWeight.Medium
                )
            )
            // Top padding uses the default item spacing to separate the description from the
            // title.
            NimText(
                modifier = Modifier
                    .padding(top = nimItemSpacing()),
                text = stringResource(id = R.string.vouchers_description),
                style = nimTextStyle(colorToken = ColorToken.OnPageBackground)
            )
        }
    }

    /**
     * Takes no LazyItemScope receiver, so it matches the plain content slot of NimCard.
     */
    private val emptyStateLambda : @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description leaves the icon out of accessibility announcements, since
            // the text beside it carries the meaning.
            Image(painter = painterResource(R.drawable.ic_vouchers_empty) , contentDescription = null ,
                modifier = Modifier.padding(end = nimItemSpacing()))
            // A weight of 1 gives the text all width left after the icon, so long messages wrap
            // instead of pushing past the row.
            NimText(text = stringResource(id = R.string.vouchers_empty)
                , modifier = Modifier.weight(1f))
        }
    }

    /**
     * Lambda holding the dashed-border card item that shows the [emptyStateLambda].
     */
    val dividerLambda : @Composable LazyItemScope.() -> Unit = {
        NimCard(
            modifier = nimDashedBorder()
                .fillMaxWidth(),
            content = emptyStateLambda)
    }
}
