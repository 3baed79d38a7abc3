/*
 * Binds the ticket screen's layout to typed fields: a toolbar binding, a tab layout and its
 * container, a text view and a ViewPager2. inflate inflates the layout detached, adds it to the
 * parent if asked, and then hands it to bind. bind resolves each required child in order and fails
 * with a NullPointerException that names the first absent id.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.binding2.ToolbarBinding;

import com.google.android.material.tabs.TabLayout;

import se.ostgotatrafiken.washington.R;

public final class FragmentTicketBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view whose id is nimToolbar, so the field name and the
   * id differ.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ConstraintLayout tabLayoutContainer;

  @NonNull
  public final AppCompatTextView tabPager;

  @NonNull
  public final ViewPager2 ticketViewPager;

  private FragmentTicketBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout tabLayoutContainer, @NonNull AppCompatTextView tabPager,
      @NonNull ViewPager2 ticketViewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
    this.tabPager = tabPager;
    this.ticketViewPager = ticketViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-specific layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attaching,
    // when requested, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The toolbar is looked up first. If it is missing, id stays R.id.nimToolbar and none of the
    // tab views are searched.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      ConstraintLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.tabPager;
      AppCompatTextView tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      id = R.id.ticketViewPager;
      ViewPager2 ticketViewPager = ViewBindings.findChildViewById(rootView, id);
      if (ticketViewPager == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all five lookups have succeeded; a
      // root of another type throws ClassCastException.
      return new FragmentTicketBinding2((ConstraintLayout) rootView, binding_nimToolbar, tabLayout,
          tabLayoutContainer, tabPager, ticketViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
