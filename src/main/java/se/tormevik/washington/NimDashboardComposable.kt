/*
 * Shows one button on the dashboard whose click moves from the dashboard fragment to the compose
 * testing screen.
 */
package se.tormevik.washington

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.compose.NimButton
import se.tormevik.washington.fragment.navigateToDestination

/**
 * The dashboard's compose entry: a button that opens the compose testing screens.
 */
@Composable
fun NimDashboardComposable(composeView: ComposeView, fragment: NimDashboardFragment) {
    NimButton(title = stringResource(R.string.dashboard_compose_testing)) {
        // The dashboard's destination id is passed with the direction to navigateToDestination.
        fragment.navigateToDestination(R.id.nimDashboardFragment, DashboardNavigation.toComposeTesting())
    }
}
