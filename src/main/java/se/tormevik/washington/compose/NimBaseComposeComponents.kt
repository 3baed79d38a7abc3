/*
 * Shared Compose building blocks (scaffold, toolbar, text field, text, divider, button, card,
 * switch and link text) that take their colors and sizes from app resources so screens look alike.
 * NimText is the base text: the toolbar title, the text field's supporting text and the button
 * label all render through it with a style from nimTextStyle. NimCard gets its shadow from
 * nimShadowModifier. None of these composables hold state: callers pass in values such as text or
 * checked and receive changes through callbacks.
 */
package se.tormevik.washington.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.hasText

@Composable
fun NimScaffold(
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // Zero content insets stop the Scaffold from adding system bar padding, so the padding passed
    // to content covers only the top bar; content that ignores it draws underneath the bar.
    Scaffold(
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        topBar = topBar,
        containerColor = colorResource(id = R.color.pageBackgroundColorNim)
    ) { padding ->
        content(padding)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NimToolbar(
    title: String,
    showCloseIcon: Boolean = false,
    onBack: () -> Unit,
) {
    // Zero window insets keep the bar from padding itself below the status bar, and using the page
    // background as the container color lets the bar blend into the page.
    TopAppBar(
        title = {
            NimText(
                text = title,
                style = nimTextStyle(textSize = TextSize.Large),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The icon is a close cross when showCloseIcon is set and a back arrow otherwise;
                // both run the same onBack callback.
                Icon(
                    imageVector = if (showCloseIcon) Icons.Default.Close else Icons.Default.ArrowBack,
                    contentDescription = null,
                    tint = colorResource(id = R.color.navbarIcon),
                )
            }
        },
        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(id = R.color.pageBackgroundColorNim))
    )
}

/**
 * A controlled single-line field: it shows only what the caller passes as value, so onValueChange
 * must write the new text back or typing will not appear.
 */
@Composable
fun NimTextField(
    modifier: Modifier,
    value: String,
    label: String,
    isError: Boolean,
    errorText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
    onClearClick: () -> Unit
) {
    val textColor = colorResource(id = R.color.text_default)
    val activeColor = colorResource(id = R.color.activeInputFieldColor)
    val cursorColor = colorResource(id = R.color.text_default)
    // Only the focused border and focused label use the active color; unfocused and error borders
    // keep the Material defaults.
    OutlinedTextField(
        modifier = modifier,
        value = value,
        label = { Text(label) },
        trailingIcon = {
            if (isError) {
                // In the error state the info icon takes the place of the clear button, so the
                // field cannot be cleared from the icon while isError is true.
                Icon(Icons.Default.Info, "", tint = colorResource(id = R.color.iconTintError))
            } else if (value.isNotEmpty()) {
                // The clear button shows only for non-empty text; an empty field with no error has
                // no trailing icon. Clearing is left to onClearClick.
                IconButton(onClick = onClearClick) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = ""
                    )
                }
            }
        },
        supportingText = {
            NimText(
                text = errorText,
                style = nimTextStyle(colorToken = ColorToken.Error)
            )
        },
        isError = isError,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        onValueChange = onValueChange,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textColor,
            unfocusedTextColor = textColor,
            errorTextColor = textColor,
            focusedBorderColor = activeColor,
            cursorColor = cursorColor,
            focusedLabelColor = activeColor,
            focusedSupportingTextColor = textColor
        )
    )
}

@Composable
fun NimText(
    modifier: Modifier = Modifier,
    text: String,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    contentDescription: String? = null,
    style: TextStyle = nimTextStyle()
) {
    // With the default Clip and Int.MAX_VALUE, text wraps over as many lines as it needs and is
    // cut only when the caller sets maxLines.
    Text(
        text = text,
        style = style,
        overflow = overflow,
        maxLines = maxLines,
        // Semantics are only added when a content description with text is given
        modifier = if (contentDescription != null && contentDescription.hasText()) {
            modifier.semantics {
                this.contentDescription = contentDescription
            }
        } else {
            modifier
        }
    )
}

@Composable
fun NimListDivider() {
    Divider(
        thickness = dimensionResource(id = R.dimen.list_divider_height),
        color = colorResource(id = R.color.divider)
    )
}

@Composable
fun NimButton(
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    title: String,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Primary and PrimarySmall share one background, and Border and BorderSmall share another; the
    // when covers every style, so adding a style forces these branches to be updated.
    val backgroundColor = when (style) {
        ButtonStyle.Primary, ButtonStyle.PrimarySmall -> colorResource(id = R.color.primaryButtonBackgroundColor)
        ButtonStyle.Border, ButtonStyle.BorderSmall -> colorResource(id = R.color.defaultButtonBackgroundColor)
    }

    // Border styles use the same background when disabled, so only the primary styles change color
    // when enabled is false.
    val disabledBackgroundColor = when (style) {
        ButtonStyle.Primary, ButtonStyle.PrimarySmall -> colorResource(id = R.color.primaryButtonBackgroundDisableColor)
        ButtonStyle.Border, ButtonStyle.BorderSmall -> colorResource(id = R.color.defaultButtonBackgroundColor)
    }

    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        disabledContainerColor = disabledBackgroundColor
    )

    // Only the border styles get a stroke. For example, BorderSmall gets the default background,
    // this stroke, small text and the DefaultButton text color.
    val border = if (style == ButtonStyle.Border || style == ButtonStyle.BorderSmall) {
        BorderStroke(
            width = dimensionResource(id = R.dimen.default_button_stroke_width),
            color = colorResource(id = R.color.borderButtonStroke)
        )
    } else {
        null
    }

    Button(
        modifier = modifier,
        enabled = enabled,
        colors = buttonColors,
        onClick = onClick,
        border = border
    ) {

        // The Small variants only shrink the label; colors and the border come from the base
        // style.
        val textStyle = when (style) {
            ButtonStyle.PrimarySmall, ButtonStyle.BorderSmall -> TextSize.Small
            else -> TextSize.Normal
        }

        val textColor = when (style) {
            ButtonStyle.Primary, ButtonStyle.PrimarySmall -> ColorToken.PrimaryButton
            ButtonStyle.Border, ButtonStyle.BorderSmall -> ColorToken.DefaultButton
        }

        NimText(
            text = title,
            style = nimTextStyle(textSize = textStyle, colorToken = textColor, fontWeight = FontWeight.Medium)
        )
    }
}

@Composable
fun Modifier.nimShadowModifier(shape: Shape): Modifier {
    // The elevation reuses the horizontal card margin dimension. A partly transparent black spot
    // color with a transparent ambient color gives only the directional shadow, and the shape is
    // passed so the shadow follows the card's corners.
    return this.shadow(
        elevation = dimensionResource(id = R.dimen.nim_card_margin_horizontal),
        spotColor = Color(0x55000000),
        ambientColor = Color.Transparent,
        shape = shape
    )
}

@Composable
fun NimCard(
    modifier: Modifier = Modifier,
    elevation: CardElevation = CardDefaults.cardElevation(
        defaultElevation = 0.dp
    ),
    shape: Shape = NimShapes.cardShape(),
    colors: CardColors = CardDefaults.cardColors(
        containerColor = colorResource(id = R.color.cardBackgroundCompose),
    ),
    content: @Composable () -> Unit
) {
    // The Card's own elevation defaults to zero, so the visible shadow comes from
    // nimShadowModifier. Passing a nonzero elevation would stack a second shadow on top.
    Card(
        modifier = modifier.nimShadowModifier(shape),
        shape = shape,
        colors = colors,
        elevation = elevation
    ) {
        // Content is wrapped in a Box that applies the card's inner padding, so callers do not pad
        // it themselves.
        Box(
            modifier = Modifier.padding(
                horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal),
                vertical = dimensionResource(id = R.dimen.nim_card_margin_vertical_large)
            )
        ) {
            content()
        }
    }
}

@Composable
fun NimSwitch(modifier: Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The unchecked thumb and the unchecked border both use the inactive outline color.
    val switchColors = SwitchDefaults.colors(
        checkedThumbColor = colorResource(R.color.thumbActive),
        checkedTrackColor = colorResource(R.color.trackActive),
        uncheckedThumbColor = colorResource(R.color.trackOutlineInactive),
        uncheckedTrackColor = colorResource(R.color.trackInactive),
        uncheckedBorderColor = colorResource(R.color.trackOutlineInactive)
    )
    Switch(
        modifier = modifier,
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = switchColors,
    )
}

@Composable
fun NimHyperlinkText(
    modifier: Modifier = Modifier,
    fullText: String,
    hyperLinks: Map<String, String>,
    style: TextStyle = nimTextStyle(),
    linkColor: Color = colorResource(id = R.color.text_link),
    weight: FontWeight = FontWeight.Normal,
    decoration: TextDecoration = TextDecoration.None,
) {
    // Each map key is a substring of fullText to turn into a link, and its value is the URL to
    // open. Only the first occurrence of a key is linked, and keys not found in the text are
    // skipped.
    val annotatedString = buildAnnotatedString {
        append(fullText)
        for (link in hyperLinks) {
            val startIndex = fullText.indexOf(link.key)
            if (startIndex < 0) continue
            // For fullText "Read terms here" and key "terms", startIndex is 5 and endIndex is 10,
            // so characters 5 to 9 get the link style and the URL annotation.
            val endIndex = startIndex + link.key.length
            addStyle(
                style = SpanStyle(
                    color = linkColor, fontSize = style.fontSize,
                    fontWeight = weight, textDecoration = decoration
                ),
                start = startIndex,
                end = endIndex
            )
            // The URL is stored as a string annotation over the same range as the style, so the
            // click handler can find it from a character offset.
            addStringAnnotation(
                tag = "URL",
                annotation = link.value,
                start = startIndex,
                end = endIndex
            )
        }
        // This span sets only the font size over the whole text, so it leaves the link colors,
        // weights and decorations added above unchanged.
        addStyle(
            style = SpanStyle(
                fontSize = style.fontSize,
            ),
            start = 0,
            end = fullText.length
        )
    }

    // The handler is read here during composition because the onClick lambda below is not
    // composable and cannot read a CompositionLocal.
    val uriHandler = LocalUriHandler.current

    // The click gives a character offset, and the first URL annotation covering that offset is
    // opened. Clicks outside any link range find no annotation and do nothing.
    ClickableText(
        text = annotatedString,
        onClick = {
            annotatedString.getStringAnnotations(
                tag = "URL",
                start = it,
                end = it
            )
                .firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        },
        modifier = modifier,
        style = style
    )
}
