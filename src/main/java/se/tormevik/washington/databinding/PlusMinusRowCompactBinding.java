/*
 * Binds the plus_minus_row_compact layout. It exposes a row's texts (name, details, information,
 * price, count), its plus and minus image buttons, their container, layout helpers such as a
 * Barrier and a Placeholder, a nested content layout, and an included switch. Either inflate
 * overload leads to bind, which can also bind an existing view. bind looks up thirteen children in
 * a fixed order and throws on the first one absent, naming it. Only a complete set reaches the
 * private constructor, so every field of an instance is non-null.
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

public final class PlusMinusRowCompactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonGroup;

  /**
   * A ConstraintLayout helper rather than visible content. It must still exist in the layout, or
   * bind fails.
   */
  @NonNull
  public final Placeholder parentEnd;

  /**
   * A nested ConstraintLayout, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rowContent;

  @NonNull
  public final TextView rowCount;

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
   * Binding of an included layout, not a view. The switch's own children are reached through it.
   */
  @NonNull
  public final RowSwitchBinding rowSwitch;

  @NonNull
  public final LinearLayout rowTextContainer;

  /**
   * A constraint helper. bind requires it just like the visible views, so removing it from the
   * layout breaks binding.
   */
  @NonNull
  public final Barrier rowTextEndBarrier;

  /**
   * Private, so the thirteen child references and the root are always supplied together by bind.
   */
  private PlusMinusRowCompactBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonGroup, @NonNull Placeholder parentEnd,
      @NonNull ConstraintLayout rowContent, @NonNull TextView rowCount,
      @NonNull TextView rowInformation, @NonNull ImageView rowMinusButton,
      @NonNull TextView rowName, @NonNull TextView rowNameDetails,
      @NonNull ImageView rowPlusButton, @NonNull TextView rowPrice,
      @NonNull RowSwitchBinding rowSwitch, @NonNull LinearLayout rowTextContainer,
      @NonNull Barrier rowTextEndBarrier) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.parentEnd = parentEnd;
    this.rowContent = rowContent;
    this.rowCount = rowCount;
    this.rowInformation = rowInformation;
    this.rowMinusButton = rowMinusButton;
    this.rowName = rowName;
    this.rowNameDetails = rowNameDetails;
    this.rowPlusButton = rowPlusButton;
    this.rowPrice = rowPrice;
    this.rowSwitch = rowSwitch;
    this.rowTextContainer = rowTextContainer;
    this.rowTextEndBarrier = rowTextEndBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlusMinusRowCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlusMinusRowCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that LayoutInflater returns this layout's root rather than the parent.
    // The manual addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.plus_minus_row_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlusMinusRowCompactBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it holds only the failing id. This is
    // the value the exception message reports.
    missingId: {
      id = R.id.buttonGroup;
      LinearLayout buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.parentEnd;
      Placeholder parentEnd = ViewBindings.findChildViewById(rootView, id);
      if (parentEnd == null) {
        break missingId;
      }

      id = R.id.rowContent;
      // Searching the children's subtrees finds views inside this nested layout, so the row's
      // texts and buttons need not be direct children of the root.
      ConstraintLayout rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.rowCount;
      TextView rowCount = ViewBindings.findChildViewById(rootView, id);
      if (rowCount == null) {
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

      id = R.id.rowSwitch;
      // Fetched as a plain View because only RowSwitchBinding.bind, called after the null check,
      // gives the included layout its types.
      View rowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rowSwitch == null) {
        break missingId;
      }
      // Only the binding is stored. The raw switch view is discarded.
      RowSwitchBinding binding_rowSwitch = RowSwitchBinding.bind(rowSwitch);

      id = R.id.rowTextContainer;
      LinearLayout rowTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (rowTextContainer == null) {
        break missingId;
      }

      // Checked last. Example: if both rowPrice and rowTextEndBarrier are missing, the break at
      // rowPrice skips the barrier, and only rowPrice is named.
      id = R.id.rowTextEndBarrier;
      Barrier rowTextEndBarrier = ViewBindings.findChildViewById(rootView, id);
      if (rowTextEndBarrier == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, even
      // though every child was found.
      return new PlusMinusRowCompactBinding((ConstraintLayout) rootView, buttonGroup, parentEnd,
          rowContent, rowCount, rowInformation, rowMinusButton, rowName, rowNameDetails,
          rowPlusButton, rowPrice, binding_rowSwitch, rowTextContainer, rowTextEndBarrier);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
