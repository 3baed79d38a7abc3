/*
 * Shows a screen listing the beta tests that stored feature flags currently enable, with each one
 * linking to its own page. The fragment hosts Compose content inside a ComposeView. A scaffold
 * supplies a toolbar whose back action pops the back stack. The body collects two flows from the
 * app container's data store provider. The enabled flag names pick which entries from the fixed
 * beta test list appear, and the second flow's id list sets each row's shown or not-shown
 * subtitle.
 */
package se.tormevik.washington

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.models.FeatureFlags
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.compose.ItemSpacing
import se.tormevik.washington.compose.LinkIcon
import se.tormevik.washington.compose.NimNavigationButton
import se.tormevik.washington.compose.NimScaffold
import se.tormevik.washington.compose.NimToolbar
import se.tormevik.washington.compose.nimItemSpacing
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.fragment.popBackStackSafely
import se.tormevik.washington.fragment.navigateSafely
import se.tormevik.washington.injection.AppContainer

class BetaTestMainFragment : WashingtonBaseFragment() {

    /**
     * Returning false turns off screen tracking for this screen.
     */
    override fun shouldTrackScreen(): Boolean {
        return false
    }

    /**
     * Builds a new list of known tests on every call. A test appears only if its id exactly
     * matches a name returned by getEnabledFlagNames. Both entries share the same title and text
     * resources and differ only in image and info value.
     */
    private fun createBetaTests(): List<BetaTest> {
        return listOfNotNull(
            BetaTest(
                "betaTestFpkPopUp",
                R.string.beta_test_new_vehicle_on_map_header,
                R.string.beta_test_new_vehicle_on_map_text,
                R.drawable.img_fpk_popup,
                "https://forms.office.com/Pages/ResponsePage.aspx?id=FORM_ID_PLACEHOLDER",
                BetaTestInfo.VehicleOnMapPopup
            ),
            BetaTest(
                "betaTestFpkBottomSheet",
                R.string.beta_test_new_vehicle_on_map_header,
                R.string.beta_test_new_vehicle_on_map_text,
                R.drawable.img_fpk_bottom,
                "https://forms.office.com/Pages/ResponsePage.aspx?id=FORM_ID_PLACEHOLDER",
                BetaTestInfo.VehicleOnMapBottomSheet
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's return value is discarded, and the ComposeView below becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, so it lasts
            // as long as the fragment's view, not the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NimScaffold(
                    topBar = {
                        NimToolbar(
                            title = stringResource(R.string.beta_test_header),
                            onBack = { popBackStackSafely() }
                        )
                    }
                ) {
                    // This is the scaffold's inner padding, passed down so the content is not
                    // drawn under the toolbar.
                    ScrollableContent(it)
                }
            }
        }
    }

    @Composable
    private fun ScrollableContent(
        values: PaddingValues
    ) {
        // Until the flow first emits, an all-null FeatureFlags is used. If the collected value is
        // null, the safe-call chain below falls back to an empty list.
        val enabledFlags by AppContainer.dataStoreProvider.mapItemFlow
            .collectAsState(initial = FeatureFlags(null, null, null))
        // These are the ids of tests marked as shown in the app. The list is empty until the flow
        // emits, so every row first reads as not shown.
        val shownFlags by AppContainer.dataStoreProvider.betaFlagsFlow
            .collectAsState(initial = emptyList())

        Box(
            modifier = Modifier
                .padding(values)
                .fillMaxSize()
                .background(colorResource(id = R.color.pageBackgroundColorNim)),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is declared before the list, so the Box draws the list on top of it. It is
            // anchored top-start and scaled to fill the width.
            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.beta_background),
                contentScale = ContentScale.FillWidth,
                contentDescription = null
            )
            LazyColumn(
                modifier = Modifier
                .padding(horizontal = dimensionResource(id = R.dimen.nim_card_margin_horizontal))
                .padding(vertical = nimItemSpacing(ItemSpacing.Medium)),
                contentPadding = PaddingValues(bottom = nimItemSpacing(ItemSpacing.Medium)),
            ) {
                // The two fixed header items come from shared lambdas, so they always render above
                // the test rows.
                item(content = BetaTestSingletons.cardItemLambda)
                item(content = BetaTestSingletons.currentTestsItemLambda)
                // Enabled flag names, in their stored order, mapped to the known beta tests
                val tests = enabledFlags?.getEnabledFlagNames()?.mapNotNull { flag ->
                    createBetaTests().firstOrNull { it.id == flag }
                } ?: emptyList()
                // Rows are keyed by test id, so each row keeps its identity as the enabled list
                // changes. Keys must be unique within the list.
                itemsIndexed(
                    tests,
                    key = { _, feature -> feature.id }
                ) { _, test ->
                    NimNavigationButton(
                        modifier = Modifier.padding(bottom = nimItemSpacing()),
                        title = stringResource(id = test.titleRes),
                        subtitle = if (shownFlags.contains(test.id)) {
                            // For example, if shownFlags contains "betaTestFpkPopUp", that row
                            // gets the shown text. This value is read with the fragment's
                            // getString, not stringResource.
                            getString(R.string.beta_test_shown_in_app)
                        } else {
                            getString(R.string.beta_test_not_shown_in_app)
                        },
                        icon = LinkIcon.Arrow,
                        onClick = {
                            navigateSafely(BetaTestNavigation.toBetaTestPage(test))
                        }
                    )
                }
            }
        }
    }
}
