/*
 * Gives typed, final access to the views of the fragment_main_account layout, including a
 * ScrollView content frame, a ProgressIndicator, an avatar card and two connect options. inflate
 * builds the tree and delegates to bind. bind looks up fourteen required children in a fixed order
 * and wraps connectTickets and connectVouchers in ConnectOptionBinding and nimToolbar in
 * ToolbarBinding. It throws a NullPointerException naming the first id it cannot find. Nothing in
 * an instance changes after construction.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class MainAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView avatarCard;

  /**
   * Typed as plain View, as is avatarSpace, so callers get only generic View methods on these two.
   */
  @NonNull
  public final View avatarDivider;

  @NonNull
  public final ImageView avatarImg;

  @NonNull
  public final View avatarSpace;

  /**
   * Both connect options share the ConnectOptionBinding type; each wraps a different child found
   * by its own id.
   */
  @NonNull
  public final ConnectOptionBinding connectTickets;

  @NonNull
  public final ConnectOptionBinding connectVouchers;

  /**
   * Found with an id from the Material library's resource class rather than the app's, so the
   * layout's view must carry that id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ScrollView contentFrame;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialCardView descriptionContainer;

  @NonNull
  public final TextView loginIdentity;

  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * The lookup's result is assigned to this project view type, so the layout must declare that
   * class under this id or the assignment throws ClassCastException.
   */
  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final MaterialTextView titleTxt;

  private MainAccountBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView avatarCard,
      @NonNull View avatarDivider, @NonNull ImageView avatarImg, @NonNull View avatarSpace,
      @NonNull ConnectOptionBinding connectTickets, @NonNull ConnectOptionBinding connectVouchers,
      @NonNull ConstraintLayout container, @NonNull ScrollView contentFrame,
      @NonNull TextView description, @NonNull MaterialCardView descriptionContainer,
      @NonNull TextView loginIdentity, @NonNull ToolbarBinding nimToolbar,
      @NonNull ProgressIndicator progressIndicator, @NonNull MaterialTextView titleTxt) {
    this.rootView = rootView;
    this.avatarCard = avatarCard;
    this.avatarDivider = avatarDivider;
    this.avatarImg = avatarImg;
    this.avatarSpace = avatarSpace;
    this.connectTickets = connectTickets;
    this.connectVouchers = connectVouchers;
    this.container = container;
    this.contentFrame = contentFrame;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.loginIdentity = loginIdentity;
    this.nimToolbar = nimToolbar;
    this.progressIndicator = progressIndicator;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left to the addView below, and parent, when given, only supplies layout
    // params; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_main_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Every step sets id first, so whichever check breaks out leaves id on the view it could not
    // find. Example: a layout lacking contentFrame passes the first seven checks, breaks with id
    // equal to the contentFrame id, and the message ends with that id's resource name.
    missingId: {
      id = R.id.avatarCard;
      MaterialCardView avatarCard = ViewBindings.findChildViewById(rootView, id);
      if (avatarCard == null) {
        break missingId;
      }

      id = R.id.avatarDivider;
      View avatarDivider = ViewBindings.findChildViewById(rootView, id);
      if (avatarDivider == null) {
        break missingId;
      }

      id = R.id.avatarImg;
      ImageView avatarImg = ViewBindings.findChildViewById(rootView, id);
      if (avatarImg == null) {
        break missingId;
      }

      id = R.id.avatarSpace;
      View avatarSpace = ViewBindings.findChildViewById(rootView, id);
      if (avatarSpace == null) {
        break missingId;
      }

      id = R.id.connectTickets;
      View connectTickets = ViewBindings.findChildViewById(rootView, id);
      if (connectTickets == null) {
        break missingId;
      }
      // Wrapped right after the null check, so ConnectOptionBinding.bind only ever receives a view
      // that was found.
      ConnectOptionBinding binding_connectTickets = ConnectOptionBinding.bind(connectTickets);

      id = R.id.connectVouchers;
      View connectVouchers = ViewBindings.findChildViewById(rootView, id);
      if (connectVouchers == null) {
        break missingId;
      }
      ConnectOptionBinding binding_connectVouchers = ConnectOptionBinding.bind(connectVouchers);

      // This is the only lookup here whose id comes from com.google.android.material.R instead of
      // the app's resource class.
      id = com.google.android.material.R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      ScrollView contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      MaterialCardView descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.loginIdentity;
      TextView loginIdentity = ViewBindings.findChildViewById(rootView, id);
      if (loginIdentity == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.progressIndicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      MaterialTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a ConstraintLayout, the
      // type getRoot returns.
      return new MainAccountBinding((ConstraintLayout) rootView, avatarCard, avatarDivider,
          avatarImg, avatarSpace, binding_connectTickets, binding_connectVouchers, container,
          contentFrame, description, descriptionContainer, loginIdentity, binding_nimToolbar,
          progressIndicator, titleTxt);
    }
    // Runs only after a break and turns the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
