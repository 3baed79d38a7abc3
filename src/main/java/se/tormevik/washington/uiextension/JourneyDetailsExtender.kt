/*
 * Map UI extender that can also add journey-details content to a ViewHost.
 */
package se.tormevik.washington.uiextension

interface JourneyDetailsExtender : MapUiExtender {

    fun extendJourneyDetails(journeyDetailsFragmentExtension: ViewHost)
}
