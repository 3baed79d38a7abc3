/*
 * Collects fully qualified class names of components belonging to the my-journey and
 * traffic-tracking features as string constants. They are exposed statically and through a single
 * INSTANCE. The compiler does not tie any of these strings to its class, so they must be kept in
 * step with package and class renames by hand.
 */
package registry;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * Fully qualified class names of "my journey" related components.
 */
@StabilityInferred(parameters = 1)
public final class MyJourneyNames {

    /**
     * Each value must match the class name exactly, package included; a typo still compiles.
     */
    @NotNull
    public static final String MY_JOURNEY_NOTIFICATION_HANDLER =
            "se.tormevik.washington.notification.MyJourneyNotificationHandler";

    @NotNull
    public static final String MY_JOURNEY_PUSH_MESSAGE_HANDLER =
            "se.tormevik.washington.push.handlers.MyJourneyPushMessageHandler";

    @NotNull
    public static final String MY_JOURNEYS_PERSONAL_DEVIATIONS_PROVIDER =
            "se.tormevik.washington.data.dataprovider.MyJourneysInformationPersonalDeviationsProvider";

    @NotNull
    public static final String MY_JOURNEY_TAB_PAGE =
            "se.tormevik.washington.tabPage.MyJourneyTabPage";

    @NotNull
    public static final String MY_JOURNEY_NEW_MESSAGES_COUNTER =
            "se.tormevik.washington.data.dataprovider.MyJourneyNewMessagesCounter";

    /**
     * This and the next constant sit in different packages from the other entries, so a package
     * move affects only the matching strings.
     */
    @NotNull
    public static final String TRAFFIC_TRACKING_SUPPORTED_MESSAGE_DATA_TYPE =
            "se.tormevik.washington.notification.TrafficTrackingSupportedMessageDataType";

    @NotNull
    public static final String TRAFFIC_TRACKING_JOURNEY_DETAILS_UI_EXTENDER =
            "se.tormevik.washington.uiextension.TrafficTrackingJourneyDetailsUiExtender";

    public static final int STABILITY_PARAMS = 0;

    @NotNull
    public static final MyJourneyNames INSTANCE = new MyJourneyNames();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private MyJourneyNames() {
    }
}
