/*
 * Binds one map type item layout: a ConstraintLayout root holding an image, the card that contains
 * it, and a title. inflate builds the tree and can attach it to a parent. bind then resolves all
 * three children by id before the private constructor can run, so each field is non-null in any
 * instance.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class MapTypeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mapTypeImage;

  @NonNull
  public final MaterialCardView mapTypeImageContainer;

  @NonNull
  public final TextView mapTypeTitle;

  /**
   * Only bind calls this, and only after every argument has passed its null check.
   */
  private MapTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mapTypeImage, @NonNull MaterialCardView mapTypeImageContainer,
      @NonNull TextView mapTypeTitle) {
    this.rootView = rootView;
    this.mapTypeImage = mapTypeImage;
    this.mapTypeImageContainer = mapTypeImageContainer;
    this.mapTypeTitle = mapTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToRoot false, the item gets LayoutParams suited to that parent but
    // is added only below. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.map_search_filter_map_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run image, then container, then title. If both the container and the title were
   * absent, the message would name only mapTypeImageContainer, the first one reached.
   */
  @NonNull
  public static MapTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.mapTypeImage;
      AppCompatImageView mapTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeImage == null) {
        break missingId;
      }

      id = R.id.mapTypeImageContainer;
      MaterialCardView mapTypeImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeImageContainer == null) {
        break missingId;
      }

      id = R.id.mapTypeTitle;
      TextView mapTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeTitle == null) {
        break missingId;
      }

      return new MapTypeItemBinding((ConstraintLayout) rootView, mapTypeImage,
          mapTypeImageContainer, mapTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
