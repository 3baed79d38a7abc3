/*
 * Binds the plus minus row layout. Its ConstraintLayout root holds name, details, information,
 * price and count texts, plus and minus image buttons inside a button group, two barriers, a
 * placeholder and an included row switch. inflate builds the tree, and bind resolves the eleven
 * plain children and then the include, in that order, before the private constructor runs. The
 * include is kept as a RowSwitchBinding, so the switch layout's own views are reached through that
 * object.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PlusMinusRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * contentBottomBarrier, rowEndBarrier and parentEnd are ConstraintLayout helper views. bind
   * requires them like any other child, so taking one out of the layout makes binding fail.
   */
  @NonNull
  public final Barrier contentBottomBarrier;

  @NonNull
  public final Placeholder parentEnd;

  @NonNull
  public final TextView rowCount;

  @NonNull
  public final Barrier rowEndBarrier;

  @NonNull
  public final TextView rowInformation;

  @NonNull
  public final ImageView rowMinusButton;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final TextView rowNameDetails;

  @NonNull
  public final ImageView rowPlusButton;

  @NonNull
  public final TextView rowPrice;

  /**
   * Binding of the included switch layout rather than the include's root view.
   */
  @NonNull
  public final RowSwitchBinding rowSwitch;

  /**
   * Private so that only bind, after checking each view for null, can create an instance.
   */
  private PlusMinusRowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout buttonGroup,
      @NonNull Barrier contentBottomBarrier, @NonNull Placeholder parentEnd,
      @NonNull TextView rowCount, @NonNull Barrier rowEndBarrier, @NonNull TextView rowInformation,
      @NonNull ImageView rowMinusButton, @NonNull TextView rowName,
      @NonNull TextView rowNameDetails, @NonNull ImageView rowPlusButton,
      @NonNull TextView rowPrice, @NonNull RowSwitchBinding rowSwitch) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.contentBottomBarrier = contentBottomBarrier;
    this.parentEnd = parentEnd;
    this.rowCount = rowCount;
    this.rowEndBarrier = rowEndBarrier;
    this.rowInformation = rowInformation;
    this.rowMinusButton = rowMinusButton;
    this.rowName = rowName;
    this.rowNameDetails = rowNameDetails;
    this.rowPlusButton = rowPlusButton;
    this.rowPrice = rowPrice;
    this.rowSwitch = rowSwitch;
  }

  /**
   * Returns the root narrowed to ConstraintLayout, which bind guarantees through its cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusMinusRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusMinusRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for LayoutParams only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.plus_minus_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order. For example, with rowName absent, id holds R.id.rowName at the
   * break and the message names it, while rowNameDetails through rowSwitch are never looked up. A
   * matching id on a view of another class throws ClassCastException at that assignment instead.
   */
  @NonNull
  public static PlusMinusRowBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id naming that view.
    int id;
    missingId: {
      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.contentBottomBarrier;
      Barrier contentBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomBarrier == null) {
        break missingId;
      }

      id = R.id.parentEnd;
      Placeholder parentEnd = ViewBindings.findChildViewById(rootView, id);
      if (parentEnd == null) {
        break missingId;
      }

      id = R.id.rowCount;
      TextView rowCount = ViewBindings.findChildViewById(rootView, id);
      if (rowCount == null) {
        break missingId;
      }

      id = R.id.rowEndBarrier;
      Barrier rowEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rowEndBarrier == null) {
        break missingId;
      }

      id = R.id.rowInformation;
      TextView rowInformation = ViewBindings.findChildViewById(rootView, id);
      if (rowInformation == null) {
        break missingId;
      }

      id = R.id.rowMinusButton;
      ImageView rowMinusButton = ViewBindings.findChildViewById(rootView, id);
      if (rowMinusButton == null) {
        break missingId;
      }

      id = R.id.rowName;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      id = R.id.rowNameDetails;
      TextView rowNameDetails = ViewBindings.findChildViewById(rootView, id);
      if (rowNameDetails == null) {
        break missingId;
      }

      id = R.id.rowPlusButton;
      ImageView rowPlusButton = ViewBindings.findChildViewById(rootView, id);
      if (rowPlusButton == null) {
        break missingId;
      }

      id = R.id.rowPrice;
      TextView rowPrice = ViewBindings.findChildViewById(rootView, id);
      if (rowPrice == null) {
        break missingId;
      }

      // rowSwitch is looked up last, so the included binding is built only after all eleven plain
      // children were found.
      id = R.id.rowSwitch;
      View rowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitch == null) {
        break missingId;
      }
      // RowSwitchBinding.bind checks the included layout's children and throws on its own if one
      // is missing.
      RowSwitchBinding binding_rowSwitch = RowSwitchBinding.bind(rowSwitch);

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // here.
      return new PlusMinusRowBinding((ConstraintLayout) rootView, buttonGroup,
          contentBottomBarrier, parentEnd, rowCount, rowEndBarrier, rowInformation, rowMinusButton,
          rowName, rowNameDetails, rowPlusButton, rowPrice, binding_rowSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
