/*
 * Binds the children of the journey_tracking layout to typed, non-null fields. Either inflate
 * method inflates the layout and passes the root to bind, which finds the views one id at a time,
 * hands the notifications row to that row's own binding, and only then builds the object through
 * the private constructor. If any view is absent, bind throws instead of returning, and the
 * message names the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.databinding.HeadingAndTextItemBinding;
import se.tormevik.washington.view.ProgressIndicator;

// View binding for the journey_tracking layout (the journey tracking sheet); the notifications-disabled
// row is an included heading_and_text_item.
public final class JourneyTrackingBinding implements ViewBinding {
    /**
     * Returned by getRoot: the inflated layout root, or whatever view bind was given.
     */
    @NonNull
    private final View rootView;
    /**
     * Typed as CompoundButton, so its checked state can be read and set without a cast.
     */
    @NonNull
    public final CompoundButton currentJourneyTrackingButton;
    @NonNull
    public final View currentJourney;
    @NonNull
    public final TextView currentJourneyDepatureDate;
    @NonNull
    public final TextView currentJourneyTrackingRestrictionMessage;
    @NonNull
    public final TextView journeyRoute;
    /**
     * Holds the nested binding of the included row rather than a view; that binding's root is the
     * view found by notifications_disabled_item.
     */
    @NonNull
    public final HeadingAndTextItemBinding notificationsDisabledItem;
    @NonNull
    public final View notificationsDisabledContainer;
    @NonNull
    public final ProgressIndicator progressIndicator;
    @NonNull
    public final View subscriptionGroup;
    @NonNull
    public final TextView subscriptionMessage;
    /**
     * Only the ViewGroup API is exposed, enough to add or walk child views without a cast.
     */
    @NonNull
    public final ViewGroup subscriptionWeekdayChips;
    @NonNull
    public final Button trackingConfirmButton;
    @NonNull
    public final View trackingDetails;
    @NonNull
    public final Button trackingEndButton;
    @NonNull
    public final TextView trackingHeader;
    @NonNull
    public final View trackingView;
    @NonNull
    public final TextView travelPeriod;

    /**
     * Private, so instances come only from bind, after every lookup has succeeded; no field can
     * therefore be null.
     */
    private JourneyTrackingBinding(@NonNull View rootView, @NonNull CompoundButton currentJourneyTrackingButton, @NonNull View currentJourney, @NonNull TextView currentJourneyDepatureDate, @NonNull TextView currentJourneyTrackingRestrictionMessage, @NonNull TextView journeyRoute, @NonNull HeadingAndTextItemBinding notificationsDisabledItem, @NonNull View notificationsDisabledContainer, @NonNull ProgressIndicator progressIndicator, @NonNull View subscriptionGroup, @NonNull TextView subscriptionMessage, @NonNull ViewGroup subscriptionWeekdayChips, @NonNull Button trackingConfirmButton, @NonNull View trackingDetails, @NonNull Button trackingEndButton, @NonNull TextView trackingHeader, @NonNull View trackingView, @NonNull TextView travelPeriod) {
        this.rootView = rootView;
        this.currentJourneyTrackingButton = currentJourneyTrackingButton;
        this.currentJourney = currentJourney;
        this.currentJourneyDepatureDate = currentJourneyDepatureDate;
        this.currentJourneyTrackingRestrictionMessage = currentJourneyTrackingRestrictionMessage;
        this.journeyRoute = journeyRoute;
        this.notificationsDisabledItem = notificationsDisabledItem;
        this.notificationsDisabledContainer = notificationsDisabledContainer;
        this.progressIndicator = progressIndicator;
        this.subscriptionGroup = subscriptionGroup;
        this.subscriptionMessage = subscriptionMessage;
        this.subscriptionWeekdayChips = subscriptionWeekdayChips;
        this.trackingConfirmButton = trackingConfirmButton;
        this.trackingDetails = trackingDetails;
        this.trackingEndButton = trackingEndButton;
        this.trackingHeader = trackingHeader;
        this.trackingView = trackingView;
        this.travelPeriod = travelPeriod;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so layout_ attributes
     * on the layout's root element are not applied, and the root is left unattached.
     */
    @NonNull
    public static JourneyTrackingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only to build layout params; attaching is done afterwards by
     * addView, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static JourneyTrackingBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.journey_tracking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks the views up in field order and stops at the first id not found below rootView; none
     * of the views is optional.
     */
    @NonNull
    public static JourneyTrackingBinding bind(@NonNull View rootView) {
        // Always holds the id tried last, so after a break it names the view that was missing.
        int id;
        // Leaving this block other than through the final return means one lookup failed.
        missingId: {
            id = R.id.current_journey_tracking_button;
            CompoundButton currentJourneyTrackingButton = ViewBindings.findChildViewById(rootView, id);
            if (currentJourneyTrackingButton == null) {
                break missingId;
            }

            id = R.id.current_journey;
            View currentJourney = ViewBindings.findChildViewById(rootView, id);
            if (currentJourney == null) {
                break missingId;
            }

            id = R.id.current_journey_depature_date;
            TextView currentJourneyDepatureDate = ViewBindings.findChildViewById(rootView, id);
            if (currentJourneyDepatureDate == null) {
                break missingId;
            }

            id = R.id.current_journey_tracking_restriction_message;
            TextView currentJourneyTrackingRestrictionMessage = ViewBindings.findChildViewById(rootView, id);
            if (currentJourneyTrackingRestrictionMessage == null) {
                break missingId;
            }

            id = R.id.journey_route;
            TextView journeyRoute = ViewBindings.findChildViewById(rootView, id);
            if (journeyRoute == null) {
                break missingId;
            }

            // Found first as a plain View and then bound by the included row's own bind, which
            // checks that row's views in turn and can fail on its own.
            id = R.id.notifications_disabled_item;
            View notificationsDisabledItemView = ViewBindings.findChildViewById(rootView, id);
            if (notificationsDisabledItemView == null) {
                break missingId;
            }
            HeadingAndTextItemBinding notificationsDisabledItem = HeadingAndTextItemBinding.bind(notificationsDisabledItemView);

            id = R.id.notifications_disabled_container;
            View notificationsDisabledContainer = ViewBindings.findChildViewById(rootView, id);
            if (notificationsDisabledContainer == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.subscription_group;
            View subscriptionGroup = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionGroup == null) {
                break missingId;
            }

            id = R.id.subscription_message;
            TextView subscriptionMessage = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionMessage == null) {
                break missingId;
            }

            id = R.id.subscription_weekday_chips;
            ViewGroup subscriptionWeekdayChips = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionWeekdayChips == null) {
                break missingId;
            }

            id = R.id.tracking_confirm_button;
            Button trackingConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (trackingConfirmButton == null) {
                break missingId;
            }

            id = R.id.tracking_details;
            View trackingDetails = ViewBindings.findChildViewById(rootView, id);
            if (trackingDetails == null) {
                break missingId;
            }

            id = R.id.tracking_end_button;
            Button trackingEndButton = ViewBindings.findChildViewById(rootView, id);
            if (trackingEndButton == null) {
                break missingId;
            }

            id = R.id.tracking_header;
            TextView trackingHeader = ViewBindings.findChildViewById(rootView, id);
            if (trackingHeader == null) {
                break missingId;
            }

            id = R.id.tracking_view;
            View trackingView = ViewBindings.findChildViewById(rootView, id);
            if (trackingView == null) {
                break missingId;
            }

            id = R.id.travel_period;
            TextView travelPeriod = ViewBindings.findChildViewById(rootView, id);
            if (travelPeriod == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded.
            return new JourneyTrackingBinding(rootView, currentJourneyTrackingButton, currentJourney, currentJourneyDepatureDate, currentJourneyTrackingRestrictionMessage, journeyRoute, notificationsDisabledItem, notificationsDisabledContainer, progressIndicator, subscriptionGroup, subscriptionMessage, subscriptionWeekdayChips, trackingConfirmButton, trackingDetails, trackingEndButton, trackingHeader, trackingView, travelPeriod);
        }
        // getResourceName turns the numeric id into a package:type/entry string, for example one
        // ending in id/travel_period, so the message names the view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as an unchecked NullPointerException, so callers of bind and the inflate
        // methods need no try block.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
