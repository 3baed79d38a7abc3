/*
 * Keeps Compose content for a beta-test screen as lambdas stored once on an object: a heading and
 * a card meant as lazy-list items. The card's body is held in a separate lambda that the card item
 * hands to NimCard. Being vals, each lambda is one instance shared by every caller.
 */
package se.tormevik.washington

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.compose.ColorToken
import se.tormevik.washington.compose.NimCard
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle

internal object BetaTestSingletons {
    /**
     * The 52 dp top padding sets this heading well apart from what precedes it, while start and
     * bottom use the shared item spacing.
     */
    val currentTestsItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        NimText(
            modifier = Modifier.padding(
                start = nimItemSpacing(),
                top = 52.dp,
                bottom = nimItemSpacing()
            ),
            text = stringResource(id = R.string.beta_test_current_tests),
            style = nimTextStyle(
                textSize = TextSize.Large,
                colorToken = ColorToken.OnPageBackground,
                fontWeight = FontWeight.Medium,
            )
        )
    }

    /**
     * cardContentLambda is declared further down but is read only when this lambda runs, after the
     * object has finished initializing, so it is set by then.
     */
    val cardItemLambda: @Composable (LazyItemScope.() -> Unit) = {
        NimCard(
            content = cardContentLambda,
        )
    }

    val cardContentLambda: @Composable (() -> Unit) = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The header string takes the app name as its format argument.
            NimText(
                text = stringResource(id = R.string.beta_test_card_header, stringResource(id = R.string.app_name)),
                style = nimTextStyle(textSize = TextSize.Large, fontWeight = FontWeight.Medium),
            )

            NimText(
                modifier = Modifier.padding(top = nimItemSpacing()),
                text = stringResource(id = R.string.beta_test_card_text),
            )

        }
    }
}
