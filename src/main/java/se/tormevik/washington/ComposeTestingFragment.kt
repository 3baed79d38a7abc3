/*
 * Shows a Compose test screen inside a fragment: a toggle for a native-back test mode, a welcome
 * header, a live summary of four demo flags, one switch row per flag, and a button that navigates
 * on to a components screen. onCreateView hosts ComposeScreen in a ComposeView. ComposeScreen
 * reads nativeBackFlag as state, and the toggle writes it. The toolbar back action and
 * onBackPressed both read that same flag, so while it is true either kind of back press only
 * clears it. The demo flags are held in remembered Compose state, and each switch replaces the
 * whole list.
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.MutableStateFlow
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.compose.ColorToken
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.ListPosition
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.compose.NimListDivider
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.NimSwitchButton
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.horizontalPagePaddingWithToolbar
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.navigateToDestination

/**
 * Extends WashingtonBaseFragment and overrides its onBackPressed, shouldTrackScreen and
 * onCreateView hooks below.
 */
class ComposeTestingFragment : WashingtonBaseFragment() {

    /**
     * Held by the fragment rather than by the composition, so it outlives recompositions and can
     * be reached from onBackPressed, which runs outside Compose. It starts false, so back behaves
     * normally until the switch is turned on.
     */
    private val nativeBackFlag = MutableStateFlow(false)

    @Composable
    private fun ComposeScreen() {
        // Collecting as state makes the toolbar lambda and the switch recompose with the current
        // value each time the flow changes, including when onBackPressed clears it.
        val nativeBackEnabled by nativeBackFlag.collectAsState()
        NimScaffold(
            topBar = {
                NimToolbar(
                    title = stringResource(id = R.string.dashboard_compose_testing),
                    onBack = {
                        // While the native back test is active, back only turns it off
                        if (nativeBackEnabled) {
                            nativeBackFlag.value = false
                        } else {
                            // Reached only when the test mode is off, so the toolbar arrow leaves
                            // the screen in the same case where onBackPressed defers to the base
                            // class.
                            popBackStackSafely()
                        }
                    }
                )
            }
        ) { innerPadding ->
            val flags = remember {
                // Remembered inside the scaffold content, so the list survives recomposition but
                // is rebuilt with its initial values whenever the composition is disposed, such as
                // when the fragment view is destroyed.
                mutableStateOf(
                    listOf(
                        TitledFlag("Test 1", false),
                        TitledFlag("Test 2", false),
                        TitledFlag("Test 3", true),
                        TitledFlag("Test 4", false),
                    )
                )
            }
            // The background is applied before the padding, so the page color fills the whole
            // area, including the scaffold's inner padding, while the rows start inside it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.pageBackgroundColorNim))
                    .padding(innerPadding),
                contentPadding = horizontalPagePaddingWithToolbar()
            ) {
                // Writes straight to nativeBackFlag; onClick does nothing, so only the switch
                // itself changes the flag.
                item {
                    NimSwitchButton(
                        title = "Testa nativ back aktiv:",
                        onClick = {},
                        checked = nativeBackEnabled,
                        onSwitchChange = { nativeBackFlag.value = it }
                    )
                }
                // The header texts are stacked with different top spacings from nimItemSpacing:
                // default, Small, Large, default, then Large before the list heading.
                item {
                    NimText(
                        modifier = Modifier.padding(top = nimItemSpacing()),
                        text = "VÄLKOMMEN TILL",
                        style = nimTextStyle(
                            textSize = TextSize.XSmall,
                            colorToken = ColorToken.Prominent
                        )
                    )
                    NimText(
                        modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Small)),
                        text = "Nordlinjen testar",
                        style = nimTextStyle(
                            textSize = TextSize.XLarge,
                            colorToken = ColorToken.Flavor
                        )
                    )
                    NimText(
                        modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Large)),
                        text = "Här ser du vad vi testar i appan just nu. Allt är i ett tidigt stadium och fungerar inte helt felfritt. Slå på de funktioner som intresserar dig och berätta gärna vad du tycker."
                    )
                    // Rebuilt on each recomposition from the current list, one line per flag. With
                    // the initial list it gives four lines, where only Test 3 reads PÅ, and it
                    // changes as soon as a switch replaces the list.
                    val headerText = "Sammanfattning:\n" + flags.value.joinToString(separator = "\n") {
                        "${it.title} är ${if (it.checked) "PÅ" else "AV"}"
                    }
                    NimText(
                        text = headerText,
                        modifier = Modifier.padding(top = nimItemSpacing())
                    )
                    NimText(
                        text = "Våra test",
                        modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Large))
                    )
                }
                // Rows are matched by index, which holds because the list never changes length
                // here, only the checked values.
                itemsIndexed(flags.value) { index, flag ->
                    val listPosition = when {
                        // With four flags, index 0 is FirstInList, index 3 is LastInList, and
                        // indexes 1 and 2 are InList; a one-item list would get FirstInList, since
                        // that branch is tested first.
                        index == 0 -> {
                            ListPosition.FirstInList
                        }
                        index == flags.value.lastIndex -> {
                            ListPosition.LastInList
                        }
                        else -> {
                            ListPosition.InList
                        }
                    }
                    // remember(index) keeps one lambda per row, and it reads flags.value when it
                    // is called, not when it is created. Each call maps a new list that changes
                    // only the matching index; for example, turning row 1 on sets Test 2 to true
                    // and copies the others as they were. Assigning that new, unequal list is what
                    // makes the summary and rows recompose.
                    NimSwitchButton(
                        title = flag.title,
                        listPosition = listPosition,
                        onClick = {},
                        checked = flag.checked,
                        onSwitchChange = remember(index) {
                            { checked: Boolean ->
                                flags.value = flags.value.mapIndexed { itemIndex, item ->
                                    TitledFlag(
                                        title = item.title,
                                        checked = if (itemIndex == index) checked else item.checked,
                                    )
                                }.toList()
                            }
                        }
                    )
                    // Draws dividers only between rows, so four flags give three dividers and none
                    // after the last row.
                    if (index != flags.value.lastIndex) {
                        NimListDivider()
                    }
                }
                item {
                    // Navigates with this fragment's destination id as the origin, and the target
                    // comes from ComposeDirections.toComposeComponents.
                    NimButton(
                        title = stringResource(id = R.string.compose_testing),
                        onClick = { navigateToDestination(R.id.composeTestingFragment, ComposeDirections.toComposeComponents()) },
                        modifier = Modifier
                            .padding(top = nimItemSpacing(ItemSpacing.Medium))
                            .fillMaxWidth()
                    )
                }
            }
        }
    }

    /**
     * Builds the same header, summary, switch rows and button as the scaffold content of
     * ComposeScreen, but with its own remembered flag list and inside the given padding. It has no
     * native-back switch and no toolbar.
     */
    @Composable
    private fun ScrollableContent(paddingValues: PaddingValues) {
        val flags = remember {
            mutableStateOf(
                listOf(
                    TitledFlag("Test 1", false),
                    TitledFlag("Test 2", false),
                    TitledFlag("Test 3", true),
                    TitledFlag("Test 4", false),
                )
            )
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.pageBackgroundColorNim))
                .padding(paddingValues),
            contentPadding = horizontalPagePaddingWithToolbar()
        ) {
            item {
                NimText(
                    text = "VÄLKOMMEN TILL",
                    style = nimTextStyle(
                        textSize = TextSize.XSmall,
                        colorToken = ColorToken.Prominent
                    )
                )
                NimText(
                    modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Small)),
                    text = "Nordlinjen testar",
                    style = nimTextStyle(
                        textSize = TextSize.XLarge,
                        colorToken = ColorToken.Flavor
                    )
                )
                NimText(
                    modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Large)),
                    text = "Här ser du vad vi testar i appan just nu. Allt är i ett tidigt stadium och fungerar inte helt felfritt. Slå på de funktioner som intresserar dig och berätta gärna vad du tycker."
                )
                // Same summary as in ComposeScreen: one line per flag from this function's own
                // list, so it only reflects toggles made in these rows.
                val headerText = "Sammanfattning:\n" + flags.value.joinToString(separator = "\n") {
                    "${it.title} är ${if (it.checked) "PÅ" else "AV"}"
                }
                NimText(
                    text = headerText,
                    modifier = Modifier.padding(top = nimItemSpacing())
                )
                NimText(
                    text = "Våra test",
                    modifier = Modifier.padding(top = nimItemSpacing(ItemSpacing.Large))
                )
            }
            // Uses the same position rules as ComposeScreen: the first index is FirstInList, the
            // last is LastInList, the rest are InList, and a divider follows every row but the
            // last.
            itemsIndexed(flags.value) { index, flag ->
                val listPosition = when {
                    index == 0 -> {
                        ListPosition.FirstInList
                    }
                    index == flags.value.lastIndex -> {
                        ListPosition.LastInList
                    }
                    else -> {
                        ListPosition.InList
                    }
                }
                NimSwitchButton(
                    title = flag.title,
                    listPosition = listPosition,
                    onClick = {},
                    checked = flag.checked,
                    onSwitchChange = remember(index) {
                        { checked: Boolean ->
                            flags.value = flags.value.mapIndexed { itemIndex, item ->
                                TitledFlag(
                                    title = item.title,
                                    checked = if (itemIndex == index) checked else item.checked,
                                )
                            }.toList()
                        }
                    }
                )
                if (index != flags.value.lastIndex) {
                    NimListDivider()
                }
            }
            item {
                NimButton(
                    title = stringResource(id = R.string.compose_testing),
                    onClick = { navigateToDestination(R.id.composeTestingFragment, ComposeDirections.toComposeComponents()) },
                    modifier = Modifier
                        .padding(top = nimItemSpacing(ItemSpacing.Medium))
                        .fillMaxWidth()
                )
            }
        }
    }

    /**
     * Lets a system back press undo the native-back test first. When the flag is set, it is
     * cleared and true is returned without calling the base handler; otherwise the base fragment
     * decides.
     */
    override fun onBackPressed(): Boolean {
        if (nativeBackFlag.value) {
            // Clearing the flow also flips the switch in the UI off, since ComposeScreen collects
            // it as state.
            nativeBackFlag.value = false
            return true
        }
        return super.onBackPressed()
    }

    override fun shouldTrackScreen() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded. The call is kept for whatever the base class does in
        // onCreateView, and this fragment returns its own ComposeView instead.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = ComposeView(requireContext())
        // Disposes the composition when the view tree's lifecycle owner is destroyed, which for a
        // fragment is its view lifecycle. Remembered state such as the flag list is dropped with
        // the view, while nativeBackFlag stays with the fragment instance.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // The content is set once; later changes reach the UI through Compose state, not through
        // further setContent calls.
        view.setContent { ComposeScreen() }
        return view
    }
}
