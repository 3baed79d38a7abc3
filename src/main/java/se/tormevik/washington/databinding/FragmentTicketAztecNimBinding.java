/*
 * Binds the fragment_ticket_aztec_nim layout, whose ConstraintLayout root contains two included
 * sub-layouts and a plain discountIndicator view. For each included sub-layout, bind finds its
 * root by id and passes it on to that sub-layout's own bind, TicketAztecPanelBinding or
 * ToolbarBinding. This gives nested holders whose views can be reached as fields of fields. Both
 * inflate overloads end in bind, and any required id that is absent ends in a NullPointerException
 * naming it.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;

public final class FragmentTicketAztecNimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TicketAztecPanelBinding aztecContainer;

  @NonNull
  public final View discountIndicator;

  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final ConstraintLayout layout;

  private FragmentTicketAztecNimBinding(@NonNull ConstraintLayout rootView,
      @NonNull TicketAztecPanelBinding aztecContainer, @NonNull View discountIndicator,
      @NonNull ToolbarBinding nimToolbar, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.aztecContainer = aztecContainer;
    this.discountIndicator = discountIndicator;
    this.nimToolbar = nimToolbar;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketAztecNimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketAztecNimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached with addView below when asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ticket_aztec_nim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketAztecNimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aztecContainer;
      // Only the included panel's root is looked up here; its inner views are found by
      // TicketAztecPanelBinding.bind on the next step.
      View aztecContainer = ViewBindings.findChildViewById(rootView, id);
      if (aztecContainer == null) {
        break missingId;
      }
      // The nested bind runs before discountIndicator and nimToolbar are checked, so its own
      // behaviour on missing inner views applies first.
      TicketAztecPanelBinding binding_aztecContainer = TicketAztecPanelBinding.bind(aztecContainer);

      id = R.id.discountIndicator;
      View discountIndicator = ViewBindings.findChildViewById(rootView, id);
      if (discountIndicator == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // ToolbarBinding comes from the app.binding2 package, not from this package, but it is used
      // in the same way as the panel binding.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      // No lookup is needed, because the layout field is the root itself cast to ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new FragmentTicketAztecNimBinding((ConstraintLayout) rootView, binding_aztecContainer,
          discountIndicator, binding_nimToolbar, layout);
    }
    // id holds the first missing id in the order aztecContainer, discountIndicator, nimToolbar.
    // For example, if the toolbar alone is missing, the message names nimToolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
