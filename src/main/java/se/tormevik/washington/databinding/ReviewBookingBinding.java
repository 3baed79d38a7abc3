/*
 * Gives typed access to the twelve named views of the review booking screen, from the app bar and
 * toolbar to the booking list, price texts and finalize button. inflate builds the tree and
 * delegates to bind. bind looks up each ID in a fixed order, casting each result to its field
 * type, and constructs the holder only after all twelve are found. The first absent ID halts the
 * lookup and is thrown as a NullPointerException, so callers never see a binding with a null
 * field.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.ostgotatrafiken.washington.R;

public final class ReviewBookingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View bookingInfoBackground;

  @NonNull
  public final ImageView bookingInfoIcon;

  @NonNull
  public final TextView bookingInfoText;

  @NonNull
  public final MaterialButton finalizeBookingButton;

  @NonNull
  public final TextView paratransitJourneyProposalText;

  /**
   * A nested ConstraintLayout, separate from the root one that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout reviewBookingBottomContent;

  /**
   * Only the RecyclerView reference is exposed; no adapter or layout manager is set anywhere in
   * this binding.
   */
  @NonNull
  public final RecyclerView reviewBookingList;

  @NonNull
  public final TextView reviewBookingPrice;

  @NonNull
  public final TextView reviewBookingPriceLabel;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialCardView walletRecentPurchaseCard;

  /**
   * Parameter order must match the argument order in bind. Several parameters are TextView, so
   * swapping two of them would still compile while assigning views to the wrong fields.
   */
  private ReviewBookingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View bookingInfoBackground,
      @NonNull ImageView bookingInfoIcon, @NonNull TextView bookingInfoText,
      @NonNull MaterialButton finalizeBookingButton,
      @NonNull TextView paratransitJourneyProposalText,
      @NonNull ConstraintLayout reviewBookingBottomContent, @NonNull RecyclerView reviewBookingList,
      @NonNull TextView reviewBookingPrice, @NonNull TextView reviewBookingPriceLabel,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialCardView walletRecentPurchaseCard) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bookingInfoBackground = bookingInfoBackground;
    this.bookingInfoIcon = bookingInfoIcon;
    this.bookingInfoText = bookingInfoText;
    this.finalizeBookingButton = finalizeBookingButton;
    this.paratransitJourneyProposalText = paratransitJourneyProposalText;
    this.reviewBookingBottomContent = reviewBookingBottomContent;
    this.reviewBookingList = reviewBookingList;
    this.reviewBookingPrice = reviewBookingPrice;
    this.reviewBookingPriceLabel = reviewBookingPriceLabel;
    this.toolbar = toolbar;
    this.walletRecentPurchaseCard = walletRecentPurchaseCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewBookingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root stays detached and has no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView below performs the attach, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_review_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewBookingBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the last looked-up ID as missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // The generic lookup is cast to AppBarLayout at this assignment. A view with this ID but
      // another class throws ClassCastException rather than the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bookingInfoBackground;
      // Assigned as plain View, so no narrower cast happens for this ID.
      View bookingInfoBackground = ViewBindings.findChildViewById(rootView, id);
      if (bookingInfoBackground == null) {
        break missingId;
      }

      id = R.id.bookingInfoIcon;
      ImageView bookingInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookingInfoIcon == null) {
        break missingId;
      }

      id = R.id.bookingInfoText;
      TextView bookingInfoText = ViewBindings.findChildViewById(rootView, id);
      if (bookingInfoText == null) {
        break missingId;
      }

      id = R.id.finalizeBookingButton;
      // Cast to MaterialButton; the same ClassCastException rule applies to this and each later
      // typed lookup.
      MaterialButton finalizeBookingButton = ViewBindings.findChildViewById(rootView, id);
      if (finalizeBookingButton == null) {
        break missingId;
      }

      id = R.id.paratransitJourneyProposalText;
      TextView paratransitJourneyProposalText = ViewBindings.findChildViewById(rootView, id);
      if (paratransitJourneyProposalText == null) {
        break missingId;
      }

      id = R.id.reviewBookingBottomContent;
      ConstraintLayout reviewBookingBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingBottomContent == null) {
        break missingId;
      }

      id = R.id.reviewBookingList;
      // Cast to RecyclerView at this assignment.
      RecyclerView reviewBookingList = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingList == null) {
        break missingId;
      }

      id = R.id.reviewBookingPrice;
      TextView reviewBookingPrice = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingPrice == null) {
        break missingId;
      }

      id = R.id.reviewBookingPriceLabel;
      TextView reviewBookingPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviewBookingPriceLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is found by ID like the other views, then cast to MaterialToolbar.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.walletRecentPurchaseCard;
      MaterialCardView walletRecentPurchaseCard = ViewBindings.findChildViewById(rootView, id);
      if (walletRecentPurchaseCard == null) {
        break missingId;
      }

      // Reached only when all twelve views were found. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new ReviewBookingBinding((ConstraintLayout) rootView, appBarLayout,
          bookingInfoBackground, bookingInfoIcon, bookingInfoText, finalizeBookingButton,
          paratransitJourneyProposalText, reviewBookingBottomContent, reviewBookingList,
          reviewBookingPrice, reviewBookingPriceLabel, toolbar, walletRecentPurchaseCard);
    }
    // Example: if every view through reviewBookingPrice exists but reviewBookingPriceLabel does
    // not, id holds R.id.reviewBookingPriceLabel. The last two lookups, toolbar and
    // walletRecentPurchaseCard, never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
