/*
 * Collects the views of the organization_payment_account_form layout behind one object, including
 * the included toolbar as its own ToolbarBinding. bind looks the views up in a fixed order. The
 * first lookup that returns null ends the labelled block with id still holding that view's id, and
 * the id's resource name goes into the NullPointerException message. The toolbar include is bound
 * as soon as it is found, before the remaining lookups run. inflate creates the layout detached,
 * adds it to the parent only on request, then calls bind.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding2.ToolbarBinding;

import se.ostgotatrafiken.washington.R;
import se.tormevik.washington.view.ProgressIndicator;

/**
 * Typed handles to the views of the organization_payment_account_form layout.
 */
public final class OrganizationPaymentAccountFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A binding of the included toolbar layout rather than a raw View, so its inner views are
   * reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final View headerView;

  @NonNull
  public final TextView companyNameText;

  @NonNull
  public final TextView displayNameText;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final View formContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final View loadingOverlay;

  private OrganizationPaymentAccountFormBinding(@NonNull FrameLayout rootView,
      @NonNull ToolbarBinding toolbarInclude, @NonNull View headerView,
      @NonNull TextView companyNameText, @NonNull TextView displayNameText,
      @NonNull ProgressIndicator progressIndicator, @NonNull View formContainer,
      @NonNull RecyclerView recyclerView, @NonNull Button buyButton,
      @NonNull View loadingOverlay) {
    this.rootView = rootView;
    this.toolbarInclude = toolbarInclude;
    this.headerView = headerView;
    this.companyNameText = companyNameText;
    this.displayNameText = displayNameText;
    this.progressIndicator = progressIndicator;
    this.formContainer = formContainer;
    this.recyclerView = recyclerView;
    this.buyButton = buyButton;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrganizationPaymentAccountFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand keeps the return value the layout's root, while
    // the parent still supplies layout params.
    View root = inflater.inflate(R.layout.organization_payment_account_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrganizationPaymentAccountFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so a break reports exactly the view that was not found.
      id = R.id.toolbarInclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The include is bound right after it is found, before any of the later views are checked.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.companyNameText;
      TextView companyNameText = ViewBindings.findChildViewById(rootView, id);
      if (companyNameText == null) {
        break missingId;
      }

      id = R.id.displayNameText;
      TextView displayNameText = ViewBindings.findChildViewById(rootView, id);
      if (displayNameText == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // findChildViewById is generic and takes its type from the variable. A view of another class
      // under this id therefore throws ClassCastException here.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.formContainer;
      View formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.buyButton;
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout, so the layout's root has to be one.
      return new OrganizationPaymentAccountFormBinding((FrameLayout) rootView,
          binding_toolbarInclude, headerView, companyNameText, displayNameText, progressIndicator,
          formContainer, recyclerView, buyButton, loadingOverlay);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
