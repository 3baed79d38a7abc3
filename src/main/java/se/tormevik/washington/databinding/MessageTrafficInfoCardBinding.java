/*
 * Wraps the message_traffic_info_card layout in typed references. The layout is a MaterialCardView
 * with a header area, a date, deviation details, an error text, follow and unfollow buttons, a
 * traffic-info history button and progress views for following. bind resolves fifteen views in a
 * fixed order, including the ConstraintLayout Flow and Group helpers, and throws a
 * NullPointerException naming the resource of the first one missing. Both inflate overloads end in
 * bind, and the private constructor only stores what bind found.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class MessageTrafficInfoCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The field name differs from its resource id, btnFollow; error messages and layout files use
   * the id, not this name.
   */
  @NonNull
  public final MaterialButton followButton;

  /**
   * Bound to the id btnUnfollow.
   */
  @NonNull
  public final MaterialButton unfollowButton;

  /**
   * A ConstraintLayout Flow helper, found and typed like any other child view, so it must carry
   * this id in the layout.
   */
  @NonNull
  public final Flow buttonFlow;

  /**
   * Bound to the id buttonTrafficInfoHistory.
   */
  @NonNull
  public final MaterialButton trafficInfoHistoryButton;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout deviationDetails;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ProgressBar followProgressBar;

  @NonNull
  public final MaterialButton followProgressBox;

  /**
   * A ConstraintLayout Group helper found under the id groupFollowProgress.
   */
  @NonNull
  public final Group followProgressGroup;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final FrameLayout messageTrafficFollowButtonLayout;

  @NonNull
  public final ImageView prioIcon;

  @NonNull
  public final ImageView unreadIndicator;

  /**
   * Parameters follow the order of the lookups in bind, which passes its locals in the same order.
   * Swapping two parameters of the same type, such as followButton and unfollowButton, would still
   * compile but would cross the references.
   */
  private MessageTrafficInfoCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton followButton, @NonNull MaterialButton unfollowButton,
      @NonNull Flow buttonFlow, @NonNull MaterialButton trafficInfoHistoryButton,
      @NonNull TextView date, @NonNull LinearLayout deviationDetails,
      @NonNull TextView errorMessage, @NonNull ProgressBar followProgressBar,
      @NonNull MaterialButton followProgressBox, @NonNull Group followProgressGroup,
      @NonNull TextView header, @NonNull LinearLayout headerContainer,
      @NonNull FrameLayout messageTrafficFollowButtonLayout, @NonNull ImageView prioIcon,
      @NonNull ImageView unreadIndicator) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.unfollowButton = unfollowButton;
    this.buttonFlow = buttonFlow;
    this.trafficInfoHistoryButton = trafficInfoHistoryButton;
    this.date = date;
    this.deviationDetails = deviationDetails;
    this.errorMessage = errorMessage;
    this.followProgressBar = followProgressBar;
    this.followProgressBox = followProgressBox;
    this.followProgressGroup = followProgressGroup;
    this.header = header;
    this.headerContainer = headerContainer;
    this.messageTrafficFollowButtonLayout = messageTrafficFollowButtonLayout;
    this.prioIcon = prioIcon;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageTrafficInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageTrafficInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent for layout parameters only. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.message_traffic_info_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageTrafficInfoCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnFollow;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.btnUnfollow;
      MaterialButton unfollowButton = ViewBindings.findChildViewById(rootView, id);
      if (unfollowButton == null) {
        break missingId;
      }

      id = R.id.buttonFlow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonFlow == null) {
        break missingId;
      }

      id = R.id.buttonTrafficInfoHistory;
      MaterialButton trafficInfoHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (trafficInfoHistoryButton == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.deviationDetails;
      LinearLayout deviationDetails = ViewBindings.findChildViewById(rootView, id);
      if (deviationDetails == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.followProgressBar;
      ProgressBar followProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (followProgressBar == null) {
        break missingId;
      }

      id = R.id.followProgressBox;
      MaterialButton followProgressBox = ViewBindings.findChildViewById(rootView, id);
      if (followProgressBox == null) {
        break missingId;
      }

      id = R.id.groupFollowProgress;
      Group followProgressGroup = ViewBindings.findChildViewById(rootView, id);
      if (followProgressGroup == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.messageTrafficFollowButtonLayout;
      // Worked example: if only this FrameLayout is missing, the twelve lookups before it succeed.
      // id is left at R.id.messageTrafficFollowButtonLayout, and the exception message ends with
      // ":id/messageTrafficFollowButtonLayout".
      FrameLayout messageTrafficFollowButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageTrafficFollowButtonLayout == null) {
        break missingId;
      }

      id = R.id.prioIcon;
      ImageView prioIcon = ViewBindings.findChildViewById(rootView, id);
      if (prioIcon == null) {
        break missingId;
      }

      id = R.id.unreadIndicator;
      ImageView unreadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      // The card root must be a MaterialCardView. The cast is the last step, so a wrong root type
      // surfaces as a ClassCastException only after all fifteen children were found.
      return new MessageTrafficInfoCardBinding((MaterialCardView) rootView, followButton,
          unfollowButton, buttonFlow, trafficInfoHistoryButton, date, deviationDetails, errorMessage,
          followProgressBar, followProgressBox, followProgressGroup, header, headerContainer,
          messageTrafficFollowButtonLayout, prioIcon, unreadIndicator);
    }
    // Reached only through a break. getResourceName turns the integer id into a
    // "package:type/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
