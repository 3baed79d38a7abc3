/*
 * Binds a bottom sheet with a ConstraintLayout root holding a title, description, separator, list
 * and progress indicator. The inflate overloads inflate with attach false, add the root to parent
 * when requested, and call bind, which finds each child in a fixed order; the first missing one
 * ends the labelled block, and its resource name is put into a NullPointerException.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class NimConfiguratorListBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetDescription;

  @NonNull
  public final RecyclerView bottomSheetList;

  /**
   * Typed as a plain View, so any view class with this id is accepted and only its presence is
   * checked.
   */
  @NonNull
  public final View bottomSheetSeparator;

  @NonNull
  public final TextView bottomSheetTitle;

  /**
   * The root itself under another name; it equals getRoot().
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ProgressIndicator progressIndicator;

  private NimConfiguratorListBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetDescription, @NonNull RecyclerView bottomSheetList,
      @NonNull View bottomSheetSeparator, @NonNull TextView bottomSheetTitle,
      @NonNull ConstraintLayout content, @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.bottomSheetDescription = bottomSheetDescription;
    this.bottomSheetList = bottomSheetList;
    this.bottomSheetSeparator = bottomSheetSeparator;
    this.bottomSheetTitle = bottomSheetTitle;
    this.content = content;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NimConfiguratorListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NimConfiguratorListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root rather than parent, while parent still
    // supplies its layout params; a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.nim_configurator_list_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NimConfiguratorListBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.bottomSheetDescription;
      TextView bottomSheetDescription = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDescription == null) {
        break missingId;
      }

      id = R.id.bottomSheetList;
      RecyclerView bottomSheetList = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetList == null) {
        break missingId;
      }

      id = R.id.bottomSheetSeparator;
      View bottomSheetSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetSeparator == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      // Cast, not looked up, so it cannot be missing; it sits after four lookups, so a root of
      // another type throws ClassCastException only once those children were found.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.progressIndicator;
      // Last lookup; if it fails, id already holds progressIndicator's id for the report.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The root is passed as both rootView and content.
      return new NimConfiguratorListBottomSheetBinding((ConstraintLayout) rootView,
          bottomSheetDescription, bottomSheetList, bottomSheetSeparator, bottomSheetTitle, content,
          progressIndicator);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
