/*
 * Holds typed references to each named view of the lend ticket recipient screen, including three
 * included sublayouts exposed as their own bindings. inflate builds the view tree and delegates to
 * bind. bind looks up the fourteen required IDs in a fixed order, binds the included ones, and
 * constructs the holder only when all are present. The first absent ID stops the lookup and is
 * reported in a NullPointerException, so no caller receives a partly filled binding. Fields are
 * final and set once in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;
import app.binding2.ToolbarBinding;

public final class LendTicketRecipientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references rather than containing
   * them as children.
   */
  @NonNull
  public final Group addRecipientButtonGroup;

  @NonNull
  public final ImageView informationIcon;

  /**
   * Typed as InfoButtonBinding because this ID marks an included layout; its inner views are
   * reached through this object.
   */
  @NonNull
  public final InfoButtonBinding lendInfoButton;

  @NonNull
  public final ConstraintLayout lendRecipientContainer;

  @NonNull
  public final MaterialCardView lendTicketInformationCard;

  @NonNull
  public final NestedScrollView lendTicketScrollContent;

  @NonNull
  public final LinearLayout lendersList;

  @NonNull
  public final TextView loanStatusText;

  @NonNull
  public final TextView loanTermsError;

  /**
   * newRecipientButton and phoneBookButton share the ReceiverListElementBinding type, and each
   * wraps its own instance of that included layout.
   */
  @NonNull
  public final ReceiverListElementBinding newRecipientButton;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ReceiverListElementBinding phoneBookButton;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final TextView selectRecipientLabel;

  /**
   * Parameters follow the field order and the argument order in bind. Adding a view means changing
   * the field list, the parameters, the assignments and the call in bind together.
   */
  private LendTicketRecipientBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group addRecipientButtonGroup, @NonNull ImageView informationIcon,
      @NonNull InfoButtonBinding lendInfoButton, @NonNull ConstraintLayout lendRecipientContainer,
      @NonNull MaterialCardView lendTicketInformationCard,
      @NonNull NestedScrollView lendTicketScrollContent, @NonNull LinearLayout lendersList,
      @NonNull TextView loanStatusText, @NonNull TextView loanTermsError,
      @NonNull ReceiverListElementBinding newRecipientButton, @NonNull ToolbarBinding nimToolbar,
      @NonNull ReceiverListElementBinding phoneBookButton,
      @NonNull ProgressIndicator progressIndicator, @NonNull TextView selectRecipientLabel) {
    this.rootView = rootView;
    this.addRecipientButtonGroup = addRecipientButtonGroup;
    this.informationIcon = informationIcon;
    this.lendInfoButton = lendInfoButton;
    this.lendRecipientContainer = lendRecipientContainer;
    this.lendTicketInformationCard = lendTicketInformationCard;
    this.lendTicketScrollContent = lendTicketScrollContent;
    this.lendersList = lendersList;
    this.loanStatusText = loanStatusText;
    this.loanTermsError = loanTermsError;
    this.newRecipientButton = newRecipientButton;
    this.nimToolbar = nimToolbar;
    this.phoneBookButton = phoneBookButton;
    this.progressIndicator = progressIndicator;
    this.selectRecipientLabel = selectRecipientLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LendTicketRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout parameters from a container and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LendTicketRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching happens through addView so that bind
    // always receives the inflated root. When attachToParent is true, parent must be non-null for
    // addView to succeed.
    View root = inflater.inflate(R.layout.fragment_lend_ticket_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LendTicketRecipientBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.addRecipientButtonGroup;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment. A view with the right ID but the wrong class throws ClassCastException instead
      // of being reported as missing.
      Group addRecipientButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (addRecipientButtonGroup == null) {
        break missingId;
      }

      id = R.id.informationIcon;
      ImageView informationIcon = ViewBindings.findChildViewById(rootView, id);
      if (informationIcon == null) {
        break missingId;
      }

      id = R.id.lendInfoButton;
      // Included layouts are fetched as plain View. The null check runs before
      // InfoButtonBinding.bind, so an absent include is reported under its own ID.
      View lendInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (lendInfoButton == null) {
        break missingId;
      }
      InfoButtonBinding binding_lendInfoButton = InfoButtonBinding.bind(lendInfoButton);

      id = R.id.lendRecipientContainer;
      ConstraintLayout lendRecipientContainer = ViewBindings.findChildViewById(rootView, id);
      if (lendRecipientContainer == null) {
        break missingId;
      }

      id = R.id.lendTicketInformationCard;
      MaterialCardView lendTicketInformationCard = ViewBindings.findChildViewById(rootView, id);
      if (lendTicketInformationCard == null) {
        break missingId;
      }

      id = R.id.lendTicketScrollContent;
      NestedScrollView lendTicketScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (lendTicketScrollContent == null) {
        break missingId;
      }

      id = R.id.lendersList;
      LinearLayout lendersList = ViewBindings.findChildViewById(rootView, id);
      if (lendersList == null) {
        break missingId;
      }

      id = R.id.loanStatusText;
      TextView loanStatusText = ViewBindings.findChildViewById(rootView, id);
      if (loanStatusText == null) {
        break missingId;
      }

      id = R.id.loanTermsError;
      TextView loanTermsError = ViewBindings.findChildViewById(rootView, id);
      if (loanTermsError == null) {
        break missingId;
      }

      id = R.id.newRecipientButton;
      View newRecipientButton = ViewBindings.findChildViewById(rootView, id);
      if (newRecipientButton == null) {
        break missingId;
      }
      // Bound separately from phoneBookButton, so the two fields never share inner view
      // references.
      ReceiverListElementBinding binding_newRecipientButton = ReceiverListElementBinding.bind(newRecipientButton);

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The field keeps the ToolbarBinding, not the raw view found under nimToolbar.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.phoneBookButton;
      View phoneBookButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneBookButton == null) {
        break missingId;
      }
      ReceiverListElementBinding binding_phoneBookButton = ReceiverListElementBinding.bind(phoneBookButton);

      id = R.id.progressIndicator;
      // Cast to the app's ProgressIndicator class at this assignment.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.selectRecipientLabel;
      TextView selectRecipientLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectRecipientLabel == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast to ConstraintLayout throws
      // ClassCastException if the layout's top element has another class.
      return new LendTicketRecipientBinding((ConstraintLayout) rootView, addRecipientButtonGroup,
          informationIcon, binding_lendInfoButton, lendRecipientContainer,
          lendTicketInformationCard, lendTicketScrollContent, lendersList, loanStatusText,
          loanTermsError, binding_newRecipientButton, binding_nimToolbar, binding_phoneBookButton,
          progressIndicator, selectRecipientLabel);
    }
    // Example: if every view up to loanStatusText is found but loanTermsError is absent, id still
    // holds R.id.loanTermsError. Its resource name goes into the message, and the remaining five
    // IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
