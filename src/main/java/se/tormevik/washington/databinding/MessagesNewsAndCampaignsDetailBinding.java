/*
 * Binds a layout whose root is a single TextView. root and detailText are the same view, so bind
 * does no child lookups and only casts. A binding of this type is also built as a nested binding
 * inside the list-item binding, from the included view found there by id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.ostgotatrafiken.washington.R;

public final class MessagesNewsAndCampaignsDetailBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView detailText;

  private MessagesNewsAndCampaignsDetailBinding(@NonNull TextView rootView,
      @NonNull TextView detailText) {
    this.root = rootView;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static MessagesNewsAndCampaignsDetailBinding bind(@NonNull View view) {
    // Casting null would succeed silently, so this check is what keeps a null view out of both
    // fields.
    if (view == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a TextView throws ClassCastException here.
    TextView detailText = (TextView) view;

    return new MessagesNewsAndCampaignsDetailBinding((TextView) view, detailText);
  }

  @NonNull
  public static MessagesNewsAndCampaignsDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesNewsAndCampaignsDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.messages_news_and_campaigns_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
