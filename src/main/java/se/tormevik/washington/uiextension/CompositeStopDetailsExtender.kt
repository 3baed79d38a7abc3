/*
 * Passes a stop-details extension to every extender in list order, handing each the same
 * ContextHost and the unchanged route link list, which may be null.
 */
package se.tormevik.washington.uiextension

import se.tormevik.washington.view.model.RouteLinkViewModel

internal class CompositeStopDetailsExtender(
    private val extenders: List<StopDetailsExtender>
) : CompositeMapUiExtender(extenders), StopDetailsExtender {

    override fun extendStopDetails(stopDetailsFragmentExtension: ContextHost, routeLinks: List<RouteLinkViewModel>?) {

        for (extender in extenders)
            extender.extendStopDetails(stopDetailsFragmentExtension, routeLinks)
    }
}
