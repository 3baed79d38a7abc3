/*
 * Binds the SMS-code entry layout: six TextViews named first through sixth plus a hidden EditText,
 * all under a LinearLayout root. inflate builds the tree from its resource and optionally attaches
 * it to a parent, and bind resolves each child by id before building the instance. Moving typed
 * digits from the EditText into the six TextViews is not done here; this class only supplies the
 * references.
 */
package se.tormevik.washington.databinding;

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

public final class ResetPasswordSmsCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are declared alphabetically (fifth, first, fourth, ...), not in digit order, so code
   * must pick a digit view by its name, not by declaration position.
   */
  @NonNull
  public final TextView fifthNumber;

  @NonNull
  public final TextView firstNumber;

  @NonNull
  public final TextView fourthNumber;

  @NonNull
  public final EditText hiddenEditText;

  @NonNull
  public final TextView secondNumber;

  @NonNull
  public final TextView sixthNumber;

  @NonNull
  public final TextView thirdNumber;

  /**
   * Parameters follow the same alphabetical order, so the second argument is firstNumber; swapping
   * two TextView arguments still compiles but points a field at the wrong digit.
   */
  private ResetPasswordSmsCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView fifthNumber,
      @NonNull TextView firstNumber, @NonNull TextView fourthNumber,
      @NonNull EditText hiddenEditText, @NonNull TextView secondNumber, @NonNull TextView sixthNumber,
      @NonNull TextView thirdNumber) {
    this.rootView = rootView;
    this.fifthNumber = fifthNumber;
    this.firstNumber = firstNumber;
    this.fourthNumber = fourthNumber;
    this.hiddenEditText = hiddenEditText;
    this.secondNumber = secondNumber;
    this.sixthNumber = sixthNumber;
    this.thirdNumber = thirdNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordSmsCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordSmsCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.reset_password_enter_sms_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordSmsCodeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Lookups run alphabetically, so fifthNumber is checked first; if both fifthNumber and
    // firstNumber are missing, only fifthNumber is reported because the first break ends the
    // search.
    missingId: {
      id = R.id.fifthNumber;
      TextView fifthNumber = ViewBindings.findChildViewById(rootView, id);
      if (fifthNumber == null) {
        break missingId;
      }

      id = R.id.firstNumber;
      TextView firstNumber = ViewBindings.findChildViewById(rootView, id);
      if (firstNumber == null) {
        break missingId;
      }

      id = R.id.fourthNumber;
      TextView fourthNumber = ViewBindings.findChildViewById(rootView, id);
      if (fourthNumber == null) {
        break missingId;
      }

      // The only non-TextView child; a view of another type under this id fails the EditText
      // assignment with ClassCastException.
      id = R.id.hiddenEditText;
      EditText hiddenEditText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenEditText == null) {
        break missingId;
      }

      id = R.id.secondNumber;
      TextView secondNumber = ViewBindings.findChildViewById(rootView, id);
      if (secondNumber == null) {
        break missingId;
      }

      id = R.id.sixthNumber;
      TextView sixthNumber = ViewBindings.findChildViewById(rootView, id);
      if (sixthNumber == null) {
        break missingId;
      }

      id = R.id.thirdNumber;
      TextView thirdNumber = ViewBindings.findChildViewById(rootView, id);
      if (thirdNumber == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, otherwise ClassCastException is thrown.
      return new ResetPasswordSmsCodeBinding((LinearLayout) rootView, fifthNumber, firstNumber,
          fourthNumber, hiddenEditText, secondNumber, sixthNumber, thirdNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
