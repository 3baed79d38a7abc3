/*
 * Shows the detail page for one beta test, built with Compose inside a fragment from the
 * navigation argument's page data. The switch reads whether the test's id is among the stored beta
 * flags and writes changes back through the data store. The switch has no local state: a toggle
 * calls setFlag in a coroutine, and the checked state and subtitle change only when the flag flow
 * emits the new set. The try-it-out and feedback buttons appear only when the page data carries a
 * navigation action or a URL.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.openUrlFromActivity
import se.tormevik.washington.compose.ButtonStyle
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimSwitchCard
import se.tormevik.washington.compose.NimText
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.TextSize
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.compose.nimTextStyle
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer

class BetaTestPageFragment : WashingtonBaseFragment() {

    /**
     * Always returns false, so this page reports that it should not be tracked.
     */
    override fun shouldTrackScreen(): Boolean = false

    private val args by navArgs<BetaTestPageFragmentArgs>()
    /**
     * Deferred with lazy because fragment arguments are not ready when the fragment is
     * constructed; the map lambda in isBetaUserFlow reads betaTest only when the flow is
     * collected, which happens after the view exists.
     */
    private val betaTest by lazy { args.betaTestPageData }

    // Emits whether this beta test's flag is among the enabled beta flags
    val isBetaUserFlow: Flow<Boolean> = AppContainer.dataStoreProvider.betaFlagsFlow.map { it.contains(betaTest.id) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; the ComposeView below is the fragment's whole view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it does not
            // outlive the fragment's view while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NimScaffold(
                    topBar = {
                        NimToolbar(
                            title = stringResource(betaTest.titleRes),
                            onBack = { popBackStackSafely() },
                        )
                    },
                    content = { innerPadding -> ScrollableContent(innerPadding) }
                )
            }
        }
    }

    @Composable
    private fun ScrollableContent(values: PaddingValues) {
        // Modifier order matters: the scaffold padding is applied outside the scroll container, so
        // the toolbar inset does not scroll away, and the background is drawn inside it.
        Column(
            modifier = Modifier
                .padding(values)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(colorResource(id = R.color.pageBackgroundColorNim)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // FillWidth scales the image to the full width and lets its height follow the aspect
            // ratio.
            Image(painter = painterResource(id = betaTest.imageRes),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth)

            Column(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal))
                    .padding(vertical = nimItemSpacing(size = ItemSpacing.Medium)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Scope is tied to this composition, so a flag write still running is cancelled if
                // the content leaves composition.
                val coroutineScope = rememberCoroutineScope()
                NimText(
                    text = stringResource(id = betaTest.titleRes),
                    style = nimTextStyle(textSize = TextSize.Large, fontWeight = FontWeight.Medium),
                )

                NimText(
                    modifier = Modifier.padding(top = nimItemSpacing()),
                    text = stringResource(id = betaTest.descriptionRes),
                )

                // Starts as false until the first flag set arrives, so an enrolled user briefly
                // sees the switch off.
                val isBetaUserState = isBetaUserFlow.collectAsState(false)

                // When the flag is on, the subtitle is the beta_test_hide string, otherwise
                // beta_test_show. For example, turning the switch on stores true for the id, the
                // set then contains it, and the subtitle flips to the hide text.
                NimSwitchCard(
                    modifier = Modifier.padding(vertical = nimItemSpacing(size = ItemSpacing.Medium)),
                    title = getString(betaTest.titleRes),
                    checked = isBetaUserState.value,
                    subtitle = getString(
                        if (isBetaUserState.value) {
                            R.string.beta_test_hide
                        } else {
                            R.string.beta_test_show
                        }
                    ),
                    onSwitchChange = { value ->
                        coroutineScope.launch {
                            // Writes the new value for this test's id; the resulting flow emission
                            // is what moves the switch.
                            AppContainer.dataStoreProvider.setFlag(betaTest.id, value)
                        }
                    }
                )

                val actionNavigationDirections = betaTest.navigationAction
                // The try-it-out button is only shown when the page data supplies a navigation
                // action.
                if (actionNavigationDirections != null) {
                    NimButton(
                        modifier = Modifier.fillMaxWidth(),
                        style = ButtonStyle.Primary,
                        title = getString(R.string.beta_test_try_it_out)) {
                        // Navigates with the action's NavDirections.
                        navigateSafely(actionNavigationDirections.navDirections)
                    }
                }

                val feedbackUrl = betaTest.feedbackUrl
                // The feedback button is only shown when a feedback URL is present.
                if (feedbackUrl != null) {
                    NimButton(
                        modifier = Modifier
                            .padding(top = nimItemSpacing(size = ItemSpacing.Tiny))
                            .fillMaxWidth(),
                        style = ButtonStyle.Border,
                        title = getString(R.string.beta_test_feedback)) {
                        // If the fragment has no activity at the moment of the tap, the tap does
                        // nothing.
                        activity?.let { it.openUrlFromActivity(feedbackUrl) }
                    }
                }
            }
        }
    }
}
