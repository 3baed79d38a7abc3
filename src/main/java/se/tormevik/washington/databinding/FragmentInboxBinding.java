/*
 * Holds typed references to the views of the fragment_inbox layout, whose root must be a
 * RelativeLayout. Either inflate overload builds the view tree and passes its root to bind. bind
 * looks up each required child by id in a fixed order and throws on the first one absent, so a
 * returned binding never holds a null looked-up view.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import se.ostgotatrafiken.washington.R;

public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView inboxTextViewNoInternet;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentInboxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout container,
      @NonNull TextView inboxTextViewNoInternet, @NonNull TabLayout tabLayout,
      @NonNull MaterialToolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.inboxTextViewNoInternet = inboxTextViewNoInternet;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View view) {
    // A failed lookup breaks out with id set to the missing view.
    int id;
    // The block's last statement returns, so the code after it runs only when a lookup has broken
    // out.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Casts the root itself. A root that is not a RelativeLayout throws ClassCastException here,
      // but only after appBarLayout has been found.
      RelativeLayout container = (RelativeLayout) view;

      id = R.id.inboxTextViewNoInternet;
      TextView inboxTextViewNoInternet = ViewBindings.findChildViewById(view, id);
      if (inboxTextViewNoInternet == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentInboxBinding((RelativeLayout) view, appBarLayout, container,
          inboxTextViewNoInternet, tabLayout, toolbar, viewPager);
    }
    // getResourceName gives the full package:type/entry name, so the message names the exact id
    // that is absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater take layout params from it. It
    // also makes the returned view the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
