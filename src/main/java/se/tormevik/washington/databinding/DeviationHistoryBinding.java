/*
 * Wraps the views of the deviation history layout in typed fields, so callers reach the scroll
 * view, the traffic info card and the toolbar without looking them up. Both inflate overloads end
 * in bind. bind finds each required child by id and wraps the card and toolbar views in their own
 * bindings. It then returns a complete instance, or throws naming the first id it could not find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class DeviationHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView deviationHistoryScrollView;

  @NonNull
  public final MessageTrafficInfoCardBinding messageTrafficInfoCard;

  @NonNull
  public final ToolbarBinding nimToolbar;

  private DeviationHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView deviationHistoryScrollView,
      @NonNull MessageTrafficInfoCardBinding messageTrafficInfoCard,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.deviationHistoryScrollView = deviationHistoryScrollView;
    this.messageTrafficInfoCard = messageTrafficInfoCard;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, so parent only supplies
    // layout params here and addView does the attaching. A true attachToParent therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_deviation_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the view that was not found,
    // and the code after the block reports that id; if the scroll view exists but the card does
    // not, id is message_traffic_info_card.
    missingId: {
      id = R.id.deviationHistoryScrollView;
      ScrollView deviationHistoryScrollView = ViewBindings.findChildViewById(rootView, id);
      if (deviationHistoryScrollView == null) {
        break missingId;
      }

      id = R.id.message_traffic_info_card;
      View messageTrafficInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (messageTrafficInfoCard == null) {
        break missingId;
      }
      MessageTrafficInfoCardBinding binding_messageTrafficInfoCard = MessageTrafficInfoCardBinding.bind(messageTrafficInfoCard);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DeviationHistoryBinding((ConstraintLayout) rootView, deviationHistoryScrollView,
          binding_messageTrafficInfoCard, binding_nimToolbar);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
