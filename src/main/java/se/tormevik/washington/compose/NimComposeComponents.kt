/*
 * Reusable Compose pieces for switch rows, navigation buttons, a connect card, a dashed-border
 * modifier, a loading or error panel and confirm dialogs, built on shared helpers such as NimText,
 * nimTextStyle, NimShapes, NimCard, NimButton and nimItemSpacing. The button composables share one
 * modifier pipeline: the caller's modifier is made full width, given a shadow (and an outline when
 * asked), then merged into one accessibility node before it reaches a Material3 Button with zero
 * elevation and zero content padding. Colours and insets are resolved from Android resources at
 * composition time. NimLoggedOutErrorDialog feeds an ErrorViewModel's first message into
 * NimConfirmDialog, which leaves out any title, body or dismiss button whose text is null or
 * empty.
 */
package se.tormevik.washington.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.data.dataprovider.DataResult
import se.tormevik.washington.view.model.ErrorViewModel

/**
 * The whole row is a Button that fires onClick, while the trailing NimSwitch reports toggles
 * through onSwitchChange. checked is owned by the caller, so tapping the text changes nothing on
 * screen unless onClick updates that state.
 */
@Composable
fun NimSwitchButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    listPosition: ListPosition = ListPosition.StandAlone,
    onClick: () -> Unit,
    checked: Boolean = false,
    onSwitchChange: (Boolean) -> Unit,
) {
    // The shadow always uses the standalone shape; only the Button's own shape below follows
    // listPosition.
    val shadowModifier =
        modifier
            .fillMaxWidth()
            .nimShadowModifier(NimShapes.standAlone())
            .defaultMinSize(1.dp, 1.dp)

    val clickableModifier =
        shadowModifier
            .semantics(mergeDescendants = true) {
                // Merge the content into one node for accessibility
            }

    // InList rows get square 0.dp corners and the other positions take their shape from NimShapes.
    // The when has no else branch, so a new ListPosition value needs a case here and in
    // NimSwitchCard.
    val shape =
        when (listPosition) {
            ListPosition.StandAlone -> NimShapes.standAlone()
            ListPosition.FirstInList -> NimShapes.firstInList()
            ListPosition.LastInList -> NimShapes.lastInList()
            ListPosition.InList -> RoundedCornerShape(0.dp)
        }

    Button(
        onClick = onClick,
        modifier = clickableModifier,
        shape = shape,
        colors =
            ButtonDefaults.buttonColors(
                containerColor = colorResource(R.color.cardBackgroundCompose),
            ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues(),
    ) {

        // The Button passes PaddingValues() as contentPadding, so these resource paddings are the
        // only inset around the content.
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.nim_card_margin_horizontal), vertical = dimensionResource(R.dimen.nim_card_margin_vertical_large))) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // weight(1f) gives the title all width left after the switch, so the switch stays
                // at the end and a long title wraps instead of pushing it out.
                NimText(
                    modifier = Modifier.weight(1f),
                    text = title,
                    style =
                        nimTextStyle(colorToken = ColorToken.Prominent, fontWeight = FontWeight.Medium),
                )

                NimSwitch(modifier = Modifier.padding(start = nimItemSpacing()).align(Alignment.CenterVertically), checked = checked, onCheckedChange = onSwitchChange)
            }

            Row(modifier = Modifier.fillMaxWidth()) {
                // There are three subtitle cases. Non-empty text is shown. A null subtitle shows a
                // fixed status line built from checked. An empty string matches neither branch, so
                // this second row stays empty.
                if (subtitle != null && subtitle.isNotEmpty()) {
                    NimText(
                        modifier = Modifier.weight(1f),
                        text = subtitle,
                        style =
                            nimTextStyle(textSize = TextSize.Small),
                    )
                }

                if (subtitle == null) {
                    NimText(
                        modifier = Modifier.weight(1f),
                        text = "Testet är " + if (checked) "PÅ" else "AV",
                        style =
                            nimTextStyle(textSize = TextSize.Small),
                    )
                }
            }
        }
    }
}

/**
 * Same content as NimSwitchButton, but inside NimCard with no click handler of its own, so only
 * the switch reacts to taps. The subtitle appears only when non-empty, and there is no status-line
 * fallback.
 */
@Composable
fun NimSwitchCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    listPosition: ListPosition = ListPosition.StandAlone,
    checked: Boolean = false,
    onSwitchChange: (Boolean) -> Unit,
) {
    // Unlike NimSwitchButton, no nimShadowModifier is added here.
    val baseModifier =
        modifier
            .fillMaxWidth()
            .defaultMinSize(1.dp, 1.dp)
            .semantics(mergeDescendants = true) {
                // Merge the content into one node for accessibility
            }

    val shape =
        when (listPosition) {
            ListPosition.StandAlone -> NimShapes.standAlone()
            ListPosition.FirstInList -> NimShapes.firstInList()
            ListPosition.LastInList -> NimShapes.lastInList()
            ListPosition.InList -> RoundedCornerShape(0.dp)
        }

    NimCard(modifier = baseModifier, shape = shape) {
        // The Row aligns to the top, but the switch overrides this with CenterVertically. The text
        // column stays top-aligned while the switch centres against its full height.
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
        ) {
            Column(modifier = Modifier.weight(1f)) {
                NimText(
                        text = title,
                        style = nimTextStyle(colorToken = ColorToken.Prominent, fontWeight = FontWeight.Medium),
                )

                // isNullOrEmpty smart-casts subtitle to String inside this branch, so no null
                // assertion is needed.
                if (!subtitle.isNullOrEmpty()) {
                    NimText(
                        text = subtitle,
                        style = nimTextStyle(textSize = TextSize.Small),
                        modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Small))
                    )
                }
            }

            NimSwitch(
                    modifier = Modifier.padding(start = nimItemSpacing()).align(Alignment.CenterVertically).wrapContentSize(),
                    checked = checked,
                    onCheckedChange = onSwitchChange
            )
        }
    }
}

/**
 * Composable only because the resource lookups need composition. It starts from a fresh Modifier,
 * so callers chain it with then. The last two positional arguments come from the dashed stroke and
 * space length resources.
 */
@Composable
fun nimDashedBorder(): Modifier =

    Modifier.outlinedShape(
        border = dimensionResource(R.dimen.default_dashed_stroke_width),
        color = colorResource(id = R.color.flavor_color),
        shape = NimShapes.standAlone(),
        dimensionResource(R.dimen.default_dashed_stroke_length),
        dimensionResource(R.dimen.default_dashed_space_length)
    )

@Composable
fun NimSubHeader() {
    // TODO: implements!
}

/**
 * The two state checks are independent. A spinner with loadingText appears while error reports
 * loading, and a list of message titles appears while it reports an error. A null error shows only
 * the empty background column. The loadingText default is read through stringResource in the
 * calling composition.
 */
@Composable
fun <T> NimProgressIndicator(
    modifier: Modifier,
    error: DataResult<T>?,
    loadingText: String = stringResource(id = R.string.default_loading),
    onRetry: () -> Unit
) {

    Column(
        modifier = modifier.fillMaxSize().background(colorResource(id = R.color.pageBackgroundColorNim)).padding(horizontalPagePaddingWithToolbar()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {

        if (error != null && error.isLoading()) {
            CircularProgressIndicator(
                color = colorResource(id = R.color.progressSpinner),
            )

            NimText(
                modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Small)),
                text = loadingText,
                style = nimTextStyle(TextSize.Medium)
            )

    }

        if (error != null && error.isError()) {
            LazyColumn(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Messages come from the result's uiState, and each one renders as one lazy row.
                val messages = error.uiState.messages

                // A message with a null titleText still takes a row, showing an empty string.
                items(messages) { message ->

                    NimText(
                        text = message.titleText ?: "",
                        style = nimTextStyle(TextSize.Medium)
                    )
            }
        }
    }
}

}

/**
 * A full-width navigation button with a title, an optional subtitle and an optional trailing icon.
 * ConstraintLayout makes both text lines end where the icon starts, so long text wraps before it.
 */
@Composable
fun NimNavigationButton(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    icon: LinkIcon = LinkIcon.None,
    bordered: Boolean = false,
    onClick: () -> Unit,
) {

    // When bordered, the caller's modifier gets an outline in the flavour colour, with 4.dp and
    // 4.dp in the same positional slots nimDashedBorder fills from resources. Otherwise the
    // modifier passes through unchanged.
    val baseModifier = if (bordered) {
        modifier.outlinedShape(
            border = dimensionResource(R.dimen.default_button_stroke_width),
            color = colorResource(id = R.color.flavor_color),
            shape = NimShapes.standAlone(),
            4.dp,
            4.dp,
        )
    } else {
        modifier
    }

    val shadowModifier = baseModifier.fillMaxWidth().nimShadowModifier(shape = NimShapes.standAlone()).defaultMinSize(1.dp, 1.dp)

    val clickableModifier = shadowModifier.semantics(mergeDescendants = true) {
        // Merge the content into one node for accessibility
    }


    Button(
        onClick = onClick,
        modifier = clickableModifier,
        shape = NimShapes.standAlone(),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.cardBackgroundCompose),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues()) {

        ConstraintLayout(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.nim_card_margin_horizontal), vertical = dimensionResource(R.dimen.nim_card_margin_vertical_large))) {
            // All three refs are created even when the subtitle or icon is absent. A ref with no
            // composable bound to it is simply left unused.
            val (titleText, subtitleText, iconImage) = createRefs()

            NimText(
                modifier = Modifier.constrainAs(titleText) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    // With no icon, iconImage is never constrained, so the end of the title links
                    // to the parent instead.
                    end.linkTo(if (icon != LinkIcon.None) iconImage.start else parent.end)
                    // fillToConstraints stretches the width between the start and end links, which
                    // is what makes the title wrap before the icon.
                    width = Dimension.fillToConstraints
                },
                text = title,
                style = nimTextStyle(colorToken = ColorToken.Prominent, fontWeight = FontWeight.Medium),

            )

            // Only a null subtitle is skipped here. An empty string still lays out an empty text
            // line under the title, whereas NimNavigationButtonTest checks isNullOrEmpty.
            if(subtitle != null) {
                NimText(
                    modifier = Modifier.constrainAs(subtitleText) {
                        top.linkTo(titleText.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(if (icon != LinkIcon.None) iconImage.start else parent.end)
                        width = Dimension.fillToConstraints
                    },
                    text = subtitle,
                    style = nimTextStyle(textSize = TextSize.Small)
                )

            }


            if (icon != LinkIcon.None) {
                // Linking top and bottom to the parent centres the icon vertically, and its start
                // padding keeps a gap from the text. Checkmark keeps its drawable colours, and
                // every other icon is tinted with the navigation icon colour.
                Image(
                    painter = painterResource(id = icon.id),
                    contentDescription = null, // Inte synlig innehåll, bara en länk
                    modifier = Modifier
                        .constrainAs(iconImage) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                        }
                        .padding(start = nimItemSpacing()),
                    colorFilter = if (icon != LinkIcon.Checkmark) ColorFilter.tint(
                        colorResource(
                            id = R.color.cardNavigationIconTint
                        )
                    ) else null
                )
            }
        }
    }

}

/**
 * Same modifiers and Button setup as NimNavigationButton, but laid out as a Column of two Rows.
 * The icon sits beside the title only and centres against it, while the subtitle row spans the
 * full width, including below the icon.
 */
@Composable
fun NimNavigationButtonTest(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    icon: LinkIcon = LinkIcon.None,
    bordered: Boolean = false,
    onClick: () -> Unit,
) {

    val baseModifier = if (bordered) {
        modifier.outlinedShape(
            border = dimensionResource(R.dimen.default_button_stroke_width),
            color = colorResource(id = R.color.flavor_color),
            shape = NimShapes.standAlone(),
            4.dp,
            4.dp,
        )
    } else {
        modifier
    }

    val shadowModifier = baseModifier.fillMaxWidth().nimShadowModifier(shape = NimShapes.standAlone()).defaultMinSize(1.dp, 1.dp)

    val clickableModifier = shadowModifier.semantics(mergeDescendants = true) {
        // Merge the content into one node for accessibility
    }


    Button(
        onClick = onClick,
        modifier = clickableModifier,
        shape = NimShapes.standAlone(),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.cardBackgroundCompose),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues()) {

        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = dimensionResource(R.dimen.nim_card_margin_horizontal), vertical = dimensionResource(R.dimen.nim_card_margin_vertical_large))) {
           Row(modifier = Modifier.fillMaxWidth())
           {
               // weight(1f) gives the title the width the icon does not use, keeping the icon at
               // the end of the first row.
               NimText(
                   modifier = Modifier.weight(1f),
                   text = title,
                   style = nimTextStyle(colorToken = ColorToken.Prominent, fontWeight = FontWeight.Medium),

                   )

               if (icon != LinkIcon.None) {
                   Image(
                       painter = painterResource(id = icon.id),
                       contentDescription = null, // Inte synlig innehåll, bara en länk
                       modifier = Modifier.padding(start = nimItemSpacing()).align(Alignment.CenterVertically),
                       colorFilter = if (icon != LinkIcon.Checkmark) ColorFilter.tint(
                           colorResource(
                               id = R.color.cardNavigationIconTint
                           )
                       ) else null
                   )
               }
           }

            Row(modifier = Modifier.fillMaxWidth())
            {
                // An empty or null subtitle renders nothing, but the second Row is still composed,
                // with zero height.
                if(!subtitle.isNullOrEmpty()) {
                    NimText(
                        modifier = Modifier.weight(1f),
                        text = subtitle,
                        style = nimTextStyle(textSize = TextSize.Small)
                    )

                }
            }
        }
    }

}

/**
 * Builds the logged-out error model from the current Context on every recomposition, because it is
 * not remembered.
 */
@Composable
fun NimLoggedOutErrorDialog(onConfirm: () -> Unit, onDismissRequest: () -> Unit) {


    val errorViewModel = ErrorViewModel.createLoggedOut(LocalContext.current)

    // The model's first message details go to the title and its first message title goes to the
    // body. A null value becomes an empty string, which NimConfirmDialog treats as absent. No
    // dismissText is passed, so only the confirm button appears.
    NimConfirmDialog(modifier = Modifier, title =  errorViewModel.firstMessageDetails ?: "", body = errorViewModel.firstMessageTitle  ?: "", onConfirm = onConfirm, onDismissRequest = onDismissRequest)
}

/**
 * A card with the title and description stacked on the left and a small bordered button on the
 * right, centred vertically against the text. connectButtonText defaults to a string resource. An
 * explicit null gives the button an empty title.
 */
@Composable
fun NimConnectCard(
    modifier: Modifier,
    connectTitle: String,
    connectDescription: String,
    connectButtonText: String? = stringResource(id = R.string.default_connect_button),
    onConnectClick: () -> Unit,
) {
    NimCard(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NimText(
                    text = connectTitle,
                    style =
                        nimTextStyle(
                            colorToken = ColorToken.Prominent,
                            fontWeight = FontWeight.Medium,
                        ),
                )

                NimText(
                    text = connectDescription,
                    style = nimTextStyle(textSize = TextSize.Small),
                )
            }

            NimButton(
                modifier = Modifier.padding(start = nimItemSpacing()),
                style = ButtonStyle.BorderSmall,
                title = connectButtonText ?: "",
                onClick = onConnectClick,
            )
        }
    }
}

/**
 * A wrapper over Material3 AlertDialog. The confirm button is always shown, with an empty label
 * when confirmText is null. A dismiss button appears only for non-empty dismissText.
 */
@Composable
fun NimConfirmDialog(
    modifier: Modifier,
    title: String? = null,
    body: String? = null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    confirmText: String? = stringResource(id = R.string.confirm_dialog_default_confirm),
    dismissText: String? = null,
) {

    // Colours are read before AlertDialog because colorResource must run in composition, and the
    // dialog's colour parameters take plain Color values.
    val containerColor = colorResource(R.color.cardBackgroundCompose)
    val titleContentColor = colorResource(R.color.text_prominent)
    val textContentColor = colorResource(R.color.text_default)

    AlertDialog(
        onDismissRequest = onDismissRequest,


        confirmButton = {
            NimButton(
                modifier = Modifier.fillMaxWidth(),
                title = confirmText ?: "",
                onClick = onConfirm
            )

        },
        modifier = modifier,
        dismissButton = {

            if(!dismissText.isNullOrEmpty()) {
                // The dismiss button reuses onDismissRequest, so tapping it and dismissing the
                // dialog by tapping outside or pressing back reach the caller through the same
                // callback.
                NimButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Border,
                    title = dismissText,
                    onClick = onDismissRequest
                )
            }
        },
        icon = {},

        title = {
            if (!title.isNullOrEmpty()) {
                // A null or empty title leaves this slot's content blank. The body slot below
                // follows the same rule.
                NimText(
                    modifier = Modifier.fillMaxWidth(),
                    text = title,
                    style = nimTextStyle(
                        textSize = TextSize.Medium,
                        colorToken = ColorToken.Prominent,
                        fontWeight = FontWeight.Medium
                    ),
                )
            }
        },
        text = {
            if (!body.isNullOrEmpty()) {
                NimText(
                    text = body,
                )
            }
        },
        containerColor = containerColor,
        titleContentColor = titleContentColor,
        textContentColor = textContentColor,
    )
}
