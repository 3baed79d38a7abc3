/*
 * Builds a scrollable preview screen that shows the app's own Compose components side by side in
 * their main variants. The fragment returns a ComposeView whose content is a NimScaffold with a
 * toolbar, and the scaffold's inner padding is passed to ScrollableContent. One remembered Boolean
 * decides whether a modal bottom sheet is composed. The first navigation button sets it, and the
 * sheet clears it either on dismissal or after its own button has animated the sheet closed. Most
 * other click handlers are empty lambdas.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.fragment.app.viewModels
import kotlinx.coroutines.launch
import se.tormevik.washington.compose.ButtonStyle
import se.tormevik.washington.compose.ColorToken
import se.tormevik.washington.compose.LinkIcon
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.compose.NimHyperlinkText
import se.tormevik.washington.compose.NimNavigationButton
import se.tormevik.washington.compose.NimNavigationButtonTest
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.horizontalPagePaddingWithToolbar
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.ticket.TicketLoanViewModel
import se.ostgotatrafiken.washington.R

class ComposeComponentsTestingFragment: WashingtonBaseFragment() {
    /**
     * Returns true unconditionally; this override is the only screen-tracking hook shown here.
     */
    override fun shouldTrackScreen() = true

    /**
     * The viewModels() delegate scopes this view model to the fragment and creates it lazily on
     * first access.
     */
    private val viewModel: TicketLoanViewModel by viewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base implementation still runs, but its returned view is ignored and the ComposeView
        // below becomes the fragment's root.
        super.onCreateView(inflater, container, savedInstanceState)

        // requireContext() throws if the fragment is not attached, which holds while onCreateView
        // runs.
        return ComposeView(requireContext()).apply {
            setContent {
                // The scaffold passes its inner padding into the content lambda. ScrollableContent
                // applies it so the list starts below the toolbar.
                NimScaffold(
                    topBar = {
                        NimToolbar(
                            title = stringResource(R.string.compose_testing),
                            onBack = { popBackStackSafely() })
                    }
                ) { padding ->
                    ScrollableContent(padding)
                }
            }
        }
    }
    /**
     * The opt-in is required because ModalBottomSheet and rememberModalBottomSheetState are
     * experimental Material3 APIs.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ScrollableContent(padding:PaddingValues){
        // Starts false and survives recomposition via remember. It does not survive configuration
        // changes, because rememberSaveable is not used.
        var sheetVisible by remember { mutableStateOf(false) }
        // Tracks the sheet's animated position separately from sheetVisible, which only decides
        // whether the sheet is composed at all.
        val sheetState = rememberModalBottomSheetState()
        // Coroutines launched here are cancelled when this composable leaves the composition.
        val scope = rememberCoroutineScope()
        // Modifier order matters: padding comes before background, so the page colour fills only
        // the area inside the scaffold padding. contentPadding then adds the horizontal page
        // insets inside the scrolling region.
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(colorResource(R.color.pageBackgroundColorNim)),
            contentPadding = horizontalPagePaddingWithToolbar()
        ) {
            // Every component is emitted inside one item, so the whole gallery is composed as a
            // single list entry rather than row by row.
            item {
                // While false, the sheet is not in the composition. It opens in its own window, so
                // its place inside the item does not position it on screen.
                if (sheetVisible) {
                    // Called on a scrim tap, a swipe down or back. Clearing the flag removes the
                    // sheet on the next recomposition.
                    ModalBottomSheet(onDismissRequest = { sheetVisible = false }, sheetState = sheetState) {
                        Button(
                            onClick = {
                                scope.launch { sheetState.hide() }.invokeOnCompletion {
                                    // If hide() was interrupted and the sheet is still showing,
                                    // the flag stays true. This keeps the composition in step with
                                    // what is on screen.
                                    if (!sheetState.isVisible) {
                                        sheetVisible = false
                                    }
                                }
                            }
                        ) {
                            Text("Hide bottom sheet")
                        }
                    }
                }

                // The four NimButton calls cover default vs Border style, first at intrinsic width
                // and then stretched with fillMaxWidth.
                NimButton(
                    title = "Primary",
                    onClick = {}
                )

                NimButton(
                    style = ButtonStyle.Border,
                    title = "Border",
                    onClick = {}
                )

                NimButton(
                    modifier = Modifier.fillMaxWidth(),
                    title = "Primary",
                    onClick = {}
                )

                NimButton(
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Border,
                    title = "Border",
                    onClick = {}
                )

                // This is the only button with a non-empty handler. Setting the flag triggers
                // recomposition, which composes the ModalBottomSheet above.
                NimNavigationButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    title = "Constraints (bottom sheet)",
                    subtitle = null,
                    icon = LinkIcon.None,
                    onClick = { sheetVisible = true }
                )

                // The next three calls step through the layout cases. First an external-link icon
                // without subtitle, then with a short subtitle, then a subtitle long enough to
                // wrap with bordered = true.
                NimNavigationButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Constraints",
                    subtitle = null,
                    onClick = {}
                )

                NimNavigationButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Constraints",
                    subtitle = "Constraints",
                    onClick = {}
                )

                NimNavigationButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Constraints",
                    subtitle = "Constraints C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C",
                    bordered = true,
                    onClick = {}
                )

                // NimNavigationButtonTest repeats the same four cases with the same titles and
                // spacing. The two implementations can therefore be compared row for row.
                NimNavigationButtonTest(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.None,
                    title = "Column and rows",
                    subtitle = null,
                    onClick = {}
                )

                // The same inputs as the first test case, except that the icon is ExternalLink
                // instead of None.
                NimNavigationButtonTest(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Column and rows",
                    subtitle = null,
                    onClick = {}
                )

                NimNavigationButtonTest(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Column and rows",
                    subtitle = "Column and two rows",
                    onClick = {}
                )

                // The long subtitle forces several lines, so this case checks wrapping together
                // with the border.
                NimNavigationButtonTest(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = nimItemSpacing()),
                    icon = LinkIcon.ExternalLink,
                    title = "Column and rows",
                    subtitle = "Column and two rows C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C C",
                    bordered = true,
                    onClick = {}
                )

                // The three text samples show the default nimTextStyle, then Large, then Large
                // with the Prominent colour token. Only the first has top spacing, so the three
                // sit directly under one another.
                Text(
                    modifier = Modifier.padding(top = nimItemSpacing()),
                    text = "textView",
                    style = nimTextStyle()
                )

                Text(
                    text = "largeTextView",
                    style = nimTextStyle(textSize = TextSize.Large)
                )

                Text(
                    text = "largeProminentTextStyle",
                    style = nimTextStyle(textSize = TextSize.Large, colorToken = ColorToken.Prominent)
                )

                // Each key in hyperLinks occurs verbatim in fullText. The newline places "Terms"
                // at the start of the second line.
                NimHyperlinkText(
                    hyperLinks = mutableMapOf(
                        "Terms" to "https://transit.example",
                        "Privacy statement" to "https://transit.example"
                    ),
                    fullText = "By using our services are agreeing to our\nTerms and Privacy statement",
                    decoration = TextDecoration.Underline
                )

                // The same links and text as above, but with Large text style and no explicit
                // decoration argument.
                NimHyperlinkText(
                    hyperLinks = mutableMapOf(
                        "Terms" to "https://transit.example",
                        "Privacy statement" to "https://transit.example"
                    ),
                    fullText = "By using our services are agreeing to our\nTerms and Privacy statement",
                    style = nimTextStyle(textSize = TextSize.Large),
                )

                // A long Medium paragraph that shows line wrapping and spacing at full width.
                Text(
                    modifier = Modifier.padding(top = nimItemSpacing()),
                    text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc ultricies maximus justo feugiat laoreet. " +
                    "Ut vehicula ac lectus ut molestie. Nulla pharetra dolor in feugiat rutrum. Integer ultricies aliquet quam et " +
                            "aliquet. " +
                            "Morbi eleifend risus consequat euismod gravida. Sed eget leo tempus, luctus arcu auctor, scelerisque turpis. " +
                            "Duis ac massa diam. Aliquam erat volutpat. Curabitur sit amet tempor tellus. Suspendisse potenti. Nullam " +
                            "lobortis ligula vitae velit dapibus, non laoreet nulla mattis. Cras volutpat, ante in pellentesque " +
                            "pharetra, " +
                            "elit nisi pretium tellus, at ullamcorper ligula diam sit amet nisl. Sed rutrum placerat dolor, a elementum " +
                            "nisl finibus sed.",
                    style = nimTextStyle(textSize = TextSize.Medium),
                )

                // Identical to the previous paragraph except for the missing trailing comma. It
                // renders a second copy so the list grows tall enough to scroll.
                Text(
                    modifier = Modifier.padding(top = nimItemSpacing()),
                    text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Nunc ultricies maximus justo feugiat laoreet. " +
                            "Ut vehicula ac lectus ut molestie. Nulla pharetra dolor in feugiat rutrum. Integer ultricies aliquet quam et " +
                            "aliquet. " +
                            "Morbi eleifend risus consequat euismod gravida. Sed eget leo tempus, luctus arcu auctor, scelerisque turpis. " +
                            "Duis ac massa diam. Aliquam erat volutpat. Curabitur sit amet tempor tellus. Suspendisse potenti. Nullam " +
                            "lobortis ligula vitae velit dapibus, non laoreet nulla mattis. Cras volutpat, ante in pellentesque " +
                            "pharetra, " +
                            "elit nisi pretium tellus, at ullamcorper ligula diam sit amet nisl. Sed rutrum placerat dolor, a elementum " +
                            "nisl finibus sed.",
                    style = nimTextStyle(textSize = TextSize.Medium)
                )
            }
        }
    }
}
