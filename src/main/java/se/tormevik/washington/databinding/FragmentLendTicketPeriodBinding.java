/*
 * Holds typed references to the views of the fragment_lend_ticket_period layout, a
 * ConstraintLayout screen with a confirm button, a progress indicator, return-time text, scroll
 * content, recipient details and a period selector. inflate creates the view tree and hands it to
 * bind, which looks up each of the thirteen children by id. A binding is built only when all
 * thirteen are found. Two children, the toolbar and the period selector, are included layouts and
 * are exposed as their own binding objects rather than as views. Every field is final and is set
 * once by the private constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

public final class FragmentLendTicketPeriodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmLendTicketButton;

  @NonNull
  public final ConstraintLayout lendPeriodContainer;

  @NonNull
  public final ProgressIndicator lendProgressIndicator;

  /**
   * A ConstraintLayout helper that constraints can align against. It is looked up and exposed like
   * any other child.
   */
  @NonNull
  public final Barrier lenderInfoBarrier;

  @NonNull
  public final TextView lendingPeriodReturnTime;

  @NonNull
  public final NestedScrollView lendingPeriodScrollContent;

  /**
   * Binding of an included toolbar layout, not a View; the toolbar's own views are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final LinearLayout recipientInfo;

  /**
   * Binding built by TicketConfiguratorButtonBinding.bind on an included layout.
   * selectPeriodContainerCard is a separate lookup in this layout, not part of this binding.
   */
  @NonNull
  public final TicketConfiguratorButtonBinding selectPeriodContainer;

  @NonNull
  public final MaterialCardView selectPeriodContainerCard;

  @NonNull
  public final ImageView ticketRecipientAvatar;

  @NonNull
  public final TextView ticketRecipientName;

  @NonNull
  public final TextView ticketRecipientNumber;

  private FragmentLendTicketPeriodBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmLendTicketButton,
      @NonNull ConstraintLayout lendPeriodContainer,
      @NonNull ProgressIndicator lendProgressIndicator, @NonNull Barrier lenderInfoBarrier,
      @NonNull TextView lendingPeriodReturnTime, @NonNull NestedScrollView lendingPeriodScrollContent,
      @NonNull ToolbarBinding nimToolbar, @NonNull LinearLayout recipientInfo,
      @NonNull TicketConfiguratorButtonBinding selectPeriodContainer,
      @NonNull MaterialCardView selectPeriodContainerCard,
      @NonNull ImageView ticketRecipientAvatar, @NonNull TextView ticketRecipientName,
      @NonNull TextView ticketRecipientNumber) {
    this.rootView = rootView;
    this.confirmLendTicketButton = confirmLendTicketButton;
    this.lendPeriodContainer = lendPeriodContainer;
    this.lendProgressIndicator = lendProgressIndicator;
    this.lenderInfoBarrier = lenderInfoBarrier;
    this.lendingPeriodReturnTime = lendingPeriodReturnTime;
    this.lendingPeriodScrollContent = lendingPeriodScrollContent;
    this.nimToolbar = nimToolbar;
    this.recipientInfo = recipientInfo;
    this.selectPeriodContainer = selectPeriodContainer;
    this.selectPeriodContainerCard = selectPeriodContainerCard;
    this.ticketRecipientAvatar = ticketRecipientAvatar;
    this.ticketRecipientName = ticketRecipientName;
    this.ticketRecipientNumber = ticketRecipientNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLendTicketPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params are generated, so the root's layout_ attributes from the
    // XML are ignored until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLendTicketPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params suited to parent and leaves
    // the attach decision to the next step. When attachToParent is true, parent must be non-null,
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_lend_ticket_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree, so a layout missing any required id fails right here rather
    // than at first use of the view.
    return bind(root);
  }

  @NonNull
  public static FragmentLendTicketPeriodBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below with its id.
    int id;
    // Inside this labeled block, each step first stores its id and then breaks out on null, so
    // after the block id names the view that was missing. Example: if lendingPeriodReturnTime is
    // absent, the five earlier lookups succeed, id holds R.id.lendingPeriodReturnTime, and the
    // message names that resource.
    missingId: {
      id = R.id.confirmLendTicketButton;
      // findChildViewById searches below rootView for the id and returns null when nothing
      // matches. The result type is inferred from the variable, so a view of another class that
      // has this id fails with ClassCastException.
      MaterialButton confirmLendTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmLendTicketButton == null) {
        break missingId;
      }

      id = R.id.lendPeriodContainer;
      ConstraintLayout lendPeriodContainer = ViewBindings.findChildViewById(rootView, id);
      if (lendPeriodContainer == null) {
        break missingId;
      }

      id = R.id.lendProgressIndicator;
      ProgressIndicator lendProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lendProgressIndicator == null) {
        break missingId;
      }

      id = R.id.lenderInfoBarrier;
      Barrier lenderInfoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (lenderInfoBarrier == null) {
        break missingId;
      }

      id = R.id.lendingPeriodReturnTime;
      TextView lendingPeriodReturnTime = ViewBindings.findChildViewById(rootView, id);
      if (lendingPeriodReturnTime == null) {
        break missingId;
      }

      id = R.id.lendingPeriodScrollContent;
      NestedScrollView lendingPeriodScrollContent = ViewBindings.findChildViewById(rootView, id);
      if (lendingPeriodScrollContent == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      // Kept as a plain View because it is the root of an included layout. The nested bind then
      // resolves the toolbar's own children.
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested bind is called only after the null check, so a missing include is reported with
      // this layout's id. Any failure inside the include comes from ToolbarBinding.bind itself.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.recipientInfo;
      LinearLayout recipientInfo = ViewBindings.findChildViewById(rootView, id);
      if (recipientInfo == null) {
        break missingId;
      }

      id = R.id.selectPeriodContainer;
      View selectPeriodContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPeriodContainer == null) {
        break missingId;
      }
      // Same pattern as the toolbar: the include root is checked here, then wrapped in its own
      // binding.
      TicketConfiguratorButtonBinding binding_selectPeriodContainer = TicketConfiguratorButtonBinding.bind(selectPeriodContainer);

      id = R.id.selectPeriodContainerCard;
      MaterialCardView selectPeriodContainerCard = ViewBindings.findChildViewById(rootView, id);
      if (selectPeriodContainerCard == null) {
        break missingId;
      }

      id = R.id.ticketRecipientAvatar;
      ImageView ticketRecipientAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ticketRecipientAvatar == null) {
        break missingId;
      }

      id = R.id.ticketRecipientName;
      TextView ticketRecipientName = ViewBindings.findChildViewById(rootView, id);
      if (ticketRecipientName == null) {
        break missingId;
      }

      id = R.id.ticketRecipientNumber;
      TextView ticketRecipientNumber = ViewBindings.findChildViewById(rootView, id);
      if (ticketRecipientNumber == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast requires the layout's root to
      // be a ConstraintLayout.
      return new FragmentLendTicketPeriodBinding((ConstraintLayout) rootView,
          confirmLendTicketButton, lendPeriodContainer, lendProgressIndicator, lenderInfoBarrier,
          lendingPeriodReturnTime, lendingPeriodScrollContent, binding_nimToolbar, recipientInfo,
          binding_selectPeriodContainer, selectPeriodContainerCard, ticketRecipientAvatar,
          ticketRecipientName, ticketRecipientNumber);
    }
    // This line runs only after a break, so id always holds the failed lookup's id.
    // getResourceName turns that int into its package:type/name form for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
