/*
 * Gives typed access to the views of the fragment_about layout, so callers can reach them without
 * repeated lookups. Either inflate overload creates the view tree and passes it to bind. bind
 * finds each required child by id and wraps the three heading-and-text rows and nimToolbar in
 * their own binding types before building the instance. getRoot then returns the top
 * ConstraintLayout. Every reference is final and is set once in the private constructor, so an
 * instance never changes after bind returns.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

public final class AboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding rather than a raw view: bind passes the found child to
   * HeadingAndTextItemBinding.bind, and aboutAppVersion and aboutPhoneNumber are handled the same
   * way.
   */
  @NonNull
  public final HeadingAndTextItemBinding aboutAppId;

  @NonNull
  public final MaterialCardView aboutAppSupport;

  @NonNull
  public final HeadingAndTextItemBinding aboutAppVersion;

  @NonNull
  public final MaterialCardView aboutContent;

  @NonNull
  public final TextView aboutFundingText;

  @NonNull
  public final HeadingAndTextItemBinding aboutPhoneNumber;

  @NonNull
  public final MaterialTextView infoTitle;

  @NonNull
  public final MaterialButton licensesButton;

  /**
   * Holds the result of ToolbarBinding.bind on the found child, so the toolbar's inner views are
   * reached through this field.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  private AboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeadingAndTextItemBinding aboutAppId,
      @NonNull MaterialCardView aboutAppSupport,
      @NonNull HeadingAndTextItemBinding aboutAppVersion,
      @NonNull MaterialCardView aboutContent,
      @NonNull TextView aboutFundingText,
      @NonNull HeadingAndTextItemBinding aboutPhoneNumber,
      @NonNull MaterialTextView infoTitle,
      @NonNull MaterialButton licensesButton,
      @NonNull ToolbarBinding nimToolbar) {
    this.rootView = rootView;
    this.aboutAppId = aboutAppId;
    this.aboutAppSupport = aboutAppSupport;
    this.aboutAppVersion = aboutAppVersion;
    this.aboutContent = aboutContent;
    this.aboutFundingText = aboutFundingText;
    this.aboutPhoneNumber = aboutPhoneNumber;
    this.infoTitle = infoTitle;
    this.licensesButton = licensesButton;
    this.nimToolbar = nimToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes parent but always false for attachment, so the inflater can build layout params from
    // parent while still returning the layout's own root; attaching is done by addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the view that failed.
    // Views are checked in this fixed order, and when several are missing only the first one
    // checked is reported. Example: if aboutAppId is found but aboutAppSupport is not, id holds
    // the aboutAppSupport id at the break.
    missingId: {
      id = R.id.aboutAppId;
      View aboutAppId = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppId == null) {
        break missingId;
      }
      // Binding the nested row right after its lookup means any exception from
      // HeadingAndTextItemBinding.bind surfaces before the later views are checked.
      HeadingAndTextItemBinding binding_aboutAppId = HeadingAndTextItemBinding.bind(aboutAppId);

      id = R.id.aboutAppSupport;
      MaterialCardView aboutAppSupport = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppSupport == null) {
        break missingId;
      }

      id = R.id.aboutAppVersion;
      View aboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppVersion == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_aboutAppVersion = HeadingAndTextItemBinding.bind(aboutAppVersion);

      id = R.id.aboutContent;
      MaterialCardView aboutContent = ViewBindings.findChildViewById(rootView, id);
      if (aboutContent == null) {
        break missingId;
      }

      id = R.id.aboutFundingText;
      TextView aboutFundingText = ViewBindings.findChildViewById(rootView, id);
      if (aboutFundingText == null) {
        break missingId;
      }

      id = R.id.aboutPhoneNumber;
      View aboutPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (aboutPhoneNumber == null) {
        break missingId;
      }
      HeadingAndTextItemBinding binding_aboutPhoneNumber = HeadingAndTextItemBinding.bind(aboutPhoneNumber);

      id = R.id.infoTitle;
      MaterialTextView infoTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoTitle == null) {
        break missingId;
      }

      id = R.id.licensesButton;
      MaterialButton licensesButton = ViewBindings.findChildViewById(rootView, id);
      if (licensesButton == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // Reached only when every lookup succeeded; the cast requires the layout's root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new AboutBinding((ConstraintLayout) rootView, binding_aboutAppId, aboutAppSupport,
          binding_aboutAppVersion, aboutContent, aboutFundingText, binding_aboutPhoneNumber,
          infoTitle, licensesButton, binding_nimToolbar);
    }
    // Reached only through a break; the numeric id is turned into its full resource name, so the
    // message names the missing view, such as the aboutAppSupport entry in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
