/*
 * Map UI extender that also extends stop details, given a ContextHost and nullable route links.
 */
package se.tormevik.washington.uiextension

import se.tormevik.washington.view.model.RouteLinkViewModel

interface StopDetailsExtender : MapUiExtender {

    fun extendStopDetails(stopDetailsFragmentExtension: ContextHost, routeLinks: List<RouteLinkViewModel>?)
}
