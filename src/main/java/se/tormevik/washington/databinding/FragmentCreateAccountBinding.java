/*
 * Gives typed access to the views of the fragment_create_account layout: name, email, phone and
 * password input fields, a conditions switch inside a card, a toolbar, an info button and a
 * progress indicator. The two inflate methods both end in bind, and bind can also be called
 * directly on a view tree that already exists. bind finds each required child by id in a fixed
 * order and wraps the two included layouts in their own bindings before it builds the instance. If
 * any lookup fails it throws, so it never returns a partly filled binding, and the instance keeps
 * no state beyond its final references.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * Instances come only from bind, since the constructor is private, and every public field is
 * assigned once and is non-null.
 */
public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included button layout, not the raw view, so the button's own
   * children are reached through this object.
   */
  @NonNull
  public final InfoButtonBinding accountConditionsButton;

  @NonNull
  public final MaterialSwitch conditionsAccepted;

  @NonNull
  public final MaterialCardView conditionsAcceptedCard;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final MaterialButton createAccountButton;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout firstName;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout lastName;

  @NonNull
  public final TextInputEditText lastNameInput;

  /**
   * Binding built from the view found under the nimToolbar id, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextView passwordRules;

  @NonNull
  public final TextInputLayout phoneNumber;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Only stores references; every null check has already happened in bind before this runs.
   */
  private FragmentCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull InfoButtonBinding accountConditionsButton,
      @NonNull MaterialSwitch conditionsAccepted,
      @NonNull MaterialCardView conditionsAcceptedCard,
      @NonNull ScrollView content, @NonNull MaterialButton createAccountButton,
      @NonNull TextInputLayout email, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout firstName, @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputLayout lastName, @NonNull TextInputEditText lastNameInput,
      @NonNull ToolbarBinding nimToolbar, @NonNull TextInputLayout password,
      @NonNull TextInputEditText passwordInput, @NonNull TextView passwordRules,
      @NonNull TextInputLayout phoneNumber, @NonNull TextInputEditText phoneNumberInput,
      @NonNull ProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.accountConditionsButton = accountConditionsButton;
    this.conditionsAccepted = conditionsAccepted;
    this.conditionsAcceptedCard = conditionsAcceptedCard;
    this.content = content;
    this.createAccountButton = createAccountButton;
    this.email = email;
    this.emailInput = emailInput;
    this.firstName = firstName;
    this.firstNameInput = firstNameInput;
    this.lastName = lastName;
    this.lastNameInput = lastNameInput;
    this.nimToolbar = nimToolbar;
    this.password = password;
    this.passwordInput = passwordInput;
    this.passwordRules = passwordRules;
    this.phoneNumber = phoneNumber;
    this.phoneNumberInput = phoneNumberInput;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, and the view is then added by hand when attachToParent is
   * true; with attachToParent true and a null parent, addView throws NullPointerException.
   */
  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are looked up in field order, so if both emailInput and password are absent, the error
   * names emailInput, the earlier one.
   */
  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accountConditionsButton;
      // findChildViewById searches the views below rootView, so an id carried only by the root
      // itself is not matched.
      View accountConditionsButton = ViewBindings.findChildViewById(rootView, id);
      if (accountConditionsButton == null) {
        break missingId;
      }
      // The found view is wrapped at once, before any later id is looked up.
      InfoButtonBinding binding_accountConditionsButton = InfoButtonBinding.bind(accountConditionsButton);

      id = R.id.conditionsAccepted;
      MaterialSwitch conditionsAccepted = ViewBindings.findChildViewById(rootView, id);
      if (conditionsAccepted == null) {
        break missingId;
      }

      id = R.id.conditionsAcceptedCard;
      MaterialCardView conditionsAcceptedCard = ViewBindings.findChildViewById(rootView, id);
      if (conditionsAcceptedCard == null) {
        break missingId;
      }

      // This id constant comes from a library R class rather than the app's, so the layout's
      // scroll view must carry that same id value to be found.
      id = androidx.transition.R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.createAccountButton;
      MaterialButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputLayout firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputLayout lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // As with the info button, the raw toolbar view is kept only long enough to build its
      // binding.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordRules;
      TextView passwordRules = ViewBindings.findChildViewById(rootView, id);
      if (passwordRules == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextInputLayout phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentCreateAccountBinding((ConstraintLayout) rootView,
          binding_accountConditionsButton, conditionsAccepted, conditionsAcceptedCard, content,
          createAccountButton, email, emailInput, firstName, firstNameInput, lastName,
          lastNameInput, binding_nimToolbar, password, passwordInput, passwordRules, phoneNumber,
          phoneNumberInput, progressIndicator);
    }
    // Reached only through a break. getResourceName turns the id into a full name of the form
    // package:id/entry for the message, and throws Resources.NotFoundException for an id these
    // resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view ends binding with an exception instead of a binding that has null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
