/*
 * Passes a journey-details extension to each extender in list order, all of them receiving the
 * same ViewHost.
 */
package se.tormevik.washington.uiextension

internal class CompositeJourneyDetailsExtender(
    private val extenders: List<JourneyDetailsExtender>)
    : CompositeMapUiExtender(extenders), JourneyDetailsExtender {

    override fun extendJourneyDetails(journeyDetailsFragmentExtension: ViewHost) {

        for (extender in extenders)
            extender.extendJourneyDetails(journeyDetailsFragmentExtension)
    }
}
