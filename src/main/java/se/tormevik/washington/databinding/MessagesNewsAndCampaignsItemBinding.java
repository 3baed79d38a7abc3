/*
 * Holds typed references to the views of the messages_news_and_campaigns_item layout, whose root
 * must be a MaterialCardView. inflate builds the tree and passes its root to bind. bind looks up
 * six children by id and throws on the first one absent. The detail part is an included layout
 * whose own root is a TextView; it is wrapped in MessagesNewsAndCampaignsDetailBinding, so its
 * text view is reached through that nested binding.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class MessagesNewsAndCampaignsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imageView;

  /**
   * Nested binding whose root and detailText are both the view found under the
   * messagesNewCampaignDetailLayout id.
   */
  @NonNull
  public final MessagesNewsAndCampaignsDetailBinding messagesNewCampaignDetailLayout;

  @NonNull
  public final ImageView unreadIndicator;

  private MessagesNewsAndCampaignsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dateValue, @NonNull LinearLayout headerContainer,
      @NonNull TextView headerText, @NonNull ImageView imageView,
      @NonNull MessagesNewsAndCampaignsDetailBinding messagesNewCampaignDetailLayout,
      @NonNull ImageView unreadIndicator) {
    this.root = rootView;
    this.dateValue = dateValue;
    this.headerContainer = headerContainer;
    this.headerText = headerText;
    this.imageView = imageView;
    this.messagesNewCampaignDetailLayout = messagesNewCampaignDetailLayout;
    this.unreadIndicator = unreadIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // Only a break leaves this block; its final statement returns.
    missingId: {
      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(view, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(view, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = ViewBindings.findChildViewById(view, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messagesNewCampaignDetailLayout;
      // Kept as plain View because the nested bind does the typing.
      View messagesNewCampaignDetailLayout = ViewBindings.findChildViewById(view, id);
      if (messagesNewCampaignDetailLayout == null) {
        break missingId;
      }
      // The nested bind casts this view to TextView. If the view with this id has any other type,
      // a ClassCastException is thrown rather than the missing-view NullPointerException below.
      MessagesNewsAndCampaignsDetailBinding binding_messagesNewCampaignDetailLayout = MessagesNewsAndCampaignsDetailBinding.bind(messagesNewCampaignDetailLayout);

      id = R.id.unreadIndicator;
      ImageView unreadIndicator = ViewBindings.findChildViewById(view, id);
      if (unreadIndicator == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups. A root that is not a MaterialCardView
      // throws ClassCastException here.
      return new MessagesNewsAndCampaignsItemBinding((MaterialCardView) view, dateValue,
          headerContainer, headerText, imageView, binding_messagesNewCampaignDetailLayout,
          unreadIndicator);
    }
    // Example: if unreadIndicator alone is absent, id still equals R.id.unreadIndicator and the
    // message ends with that id's full resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesNewsAndCampaignsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the card take its layout params from
    // that parent. The caller can then attach it later, or set attachToParent to true with a
    // non-null parent.
    View root = inflater.inflate(R.layout.messages_news_and_campaigns_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
