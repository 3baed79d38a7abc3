/*
 * Gives typed access to the views of the select_date_time_bottom_sheet layout, whose root is a
 * RelativeLayout. Both inflate overloads inflate that layout and pass its root to bind. bind looks
 * up ten required children by id directly; this file has no nested bindings. It builds the
 * instance only when every lookup succeeds, and otherwise throws NullPointerException naming the
 * first id it could not find.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.TwoLinedButtonToggleGroup;

/**
 * Every public field is final and non-null once bind returns, so callers can use them without null
 * checks.
 */
public final class SelectDateTimeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton abortButton;

  @NonNull
  public final MaterialButton arrivalButton;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final TextView dateValue;

  @NonNull
  public final TwoLinedButtonToggleGroup departureArrivalContainer;

  @NonNull
  public final MaterialButton departureButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final MaterialButton nowButton;

  @NonNull
  public final LinearLayout timeContainer;

  @NonNull
  public final TextView timeValue;

  /**
   * Private; reached only from bind after every lookup succeeded.
   */
  private SelectDateTimeBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton abortButton, @NonNull MaterialButton arrivalButton,
      @NonNull LinearLayout dateContainer, @NonNull TextView dateValue,
      @NonNull TwoLinedButtonToggleGroup departureArrivalContainer,
      @NonNull MaterialButton departureButton, @NonNull MaterialButton doneButton,
      @NonNull MaterialButton nowButton, @NonNull LinearLayout timeContainer,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.abortButton = abortButton;
    this.arrivalButton = arrivalButton;
    this.dateContainer = dateContainer;
    this.dateValue = dateValue;
    this.departureArrivalContainer = departureArrivalContainer;
    this.departureButton = departureButton;
    this.doneButton = doneButton;
    this.nowButton = nowButton;
    this.timeContainer = timeContainer;
    this.timeValue = timeValue;
  }

  /**
   * Returns the RelativeLayout passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes produce no LayoutParams at inflation time.
   */
  @NonNull
  public static SelectDateTimeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView would otherwise throw
   * NullPointerException.
   */
  @NonNull
  public static SelectDateTimeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value the layout root that bind expects, whatever
    // attachToParent is; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.select_date_time_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the final cast throws ClassCastException.
   */
  @NonNull
  public static SelectDateTimeBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ten ids are checked in alphabetical order, and each is stored in id before its search, so
    // the exception names the earliest missing one; if abortButton and doneButton are both absent,
    // abortButton is reported.
    missingId: {
      id = R.id.abortButton;
      MaterialButton abortButton = ViewBindings.findChildViewById(rootView, id);
      if (abortButton == null) {
        break missingId;
      }

      id = R.id.arrivalButton;
      MaterialButton arrivalButton = ViewBindings.findChildViewById(rootView, id);
      if (arrivalButton == null) {
        break missingId;
      }

      id = R.id.dateContainer;
      LinearLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.dateValue;
      TextView dateValue = ViewBindings.findChildViewById(rootView, id);
      if (dateValue == null) {
        break missingId;
      }

      id = R.id.departureArrivalContainer;
      TwoLinedButtonToggleGroup departureArrivalContainer = ViewBindings.findChildViewById(rootView, id);
      if (departureArrivalContainer == null) {
        break missingId;
      }

      // findChildViewById searches every descendant below rootView, so a button is found whichever
      // container it sits in.
      id = R.id.departureButton;
      MaterialButton departureButton = ViewBindings.findChildViewById(rootView, id);
      if (departureButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.nowButton;
      MaterialButton nowButton = ViewBindings.findChildViewById(rootView, id);
      if (nowButton == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      LinearLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.timeValue;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new SelectDateTimeBottomSheetBinding((RelativeLayout) rootView, abortButton,
          arrivalButton, dateContainer, dateValue, departureArrivalContainer, departureButton,
          doneButton, nowButton, timeContainer, timeValue);
    }
    // Resolves the failing numeric id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
