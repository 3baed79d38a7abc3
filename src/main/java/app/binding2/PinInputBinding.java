/*
 * Binds the pin_input_component layout, a LinearLayout root with four TextViews for the digits and
 * an EditText, and exposes them as final fields. inflate inflates the layout, optionally adds it
 * to a parent, and passes the root to bind. bind resolves each child by id in a fixed order and
 * fails on the first one that is absent. The root is exposed twice, through getRoot and through
 * codeInputRoot, and both refer to the same object.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.ostgotatrafiken.washington.R;

public final class PinInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout codeInputRoot;

  @NonNull
  public final TextView firstNumber;

  @NonNull
  public final TextView fourthNumber;

  @NonNull
  public final EditText hiddenEditText;

  @NonNull
  public final TextView secondNumber;

  @NonNull
  public final TextView thirdNumber;

  private PinInputBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout codeInputRoot,
      @NonNull TextView firstNumber, @NonNull TextView fourthNumber,
      @NonNull EditText hiddenEditText, @NonNull TextView secondNumber,
      @NonNull TextView thirdNumber) {
    this.rootView = rootView;
    this.codeInputRoot = codeInputRoot;
    this.firstNumber = firstNumber;
    this.fourthNumber = fourthNumber;
    this.hiddenEditText = hiddenEditText;
    this.secondNumber = secondNumber;
    this.thirdNumber = thirdNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.pin_input_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // codeInputRoot is the root itself, taken by cast rather than by lookup, because
      // findChildViewById searches only below rootView. A root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout codeInputRoot = (LinearLayout) rootView;

      // Lookups run first, fourth, hidden, second, third. If several ids are absent, the exception
      // names the first one in this order, so firstNumber is reported before secondNumber.
      TextView firstNumber = ViewBindings.findChildViewById(rootView, R.id.firstNumber);
      if (firstNumber == null) {
        id = R.id.firstNumber;
        break missingId;
      }

      TextView fourthNumber = ViewBindings.findChildViewById(rootView, R.id.fourthNumber);
      if (fourthNumber == null) {
        id = R.id.fourthNumber;
        break missingId;
      }

      EditText hiddenEditText = ViewBindings.findChildViewById(rootView, R.id.hiddenEditText);
      if (hiddenEditText == null) {
        id = R.id.hiddenEditText;
        break missingId;
      }

      TextView secondNumber = ViewBindings.findChildViewById(rootView, R.id.secondNumber);
      if (secondNumber == null) {
        id = R.id.secondNumber;
        break missingId;
      }

      TextView thirdNumber = ViewBindings.findChildViewById(rootView, R.id.thirdNumber);
      if (thirdNumber == null) {
        id = R.id.thirdNumber;
        break missingId;
      }

      return new PinInputBinding((LinearLayout) rootView, codeInputRoot, firstNumber, fourthNumber,
          hiddenEditText, secondNumber, thirdNumber);
    }
    // Turns the numeric id into its resource name for the message, in the form package:id/entry,
    // so a missing hiddenEditText gives a name ending in id/hiddenEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
