/*
 * Gives typed access to the fragment_ui_components layout: several MaterialButtons, a card with a
 * title and description, a toolbar, a switch item and three SettingsSelectionListItem views inside
 * a theme card. Both inflate methods end in bind, which looks up nineteen children by id and wraps
 * the five included layouts in their own bindings as it goes. It then passes everything to the
 * private constructor. The first missing id stops the lookups and is reported by resource name in
 * a NullPointerException.
 */
package se.tormevik.washington.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public final class FragmentUiComponentsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton borderButton;

  @NonNull
  public final MaterialTextView cardDescription;

  @NonNull
  public final MaterialTextView cardTitle;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialButton disableBorderButton;

  @NonNull
  public final MaterialButton disablePrimaryButton;

  @NonNull
  public final MaterialButton disableSmallBorderButton;

  @NonNull
  public final MaterialTextView nimSubHeader;

  /**
   * ToolbarBinding of the child with id nimToolbar; the field name differs from the id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final MaterialButton noBackgroundButton;

  @NonNull
  public final MaterialButton primaryButton;

  /**
   * The three theme fields come from the ids settings_theme_dark, settings_theme_light and
   * settings_theme_system; each is a separate SettingsSelectionListItemBinding bound from its own
   * root view.
   */
  @NonNull
  public final SettingsSelectionListItemBinding themeDark;

  @NonNull
  public final SettingsSelectionListItemBinding themeLight;

  @NonNull
  public final SettingsSelectionListItemBinding themeSystem;

  @NonNull
  public final MaterialButton smallBorderButton;

  /**
   * SwitchItemBinding wrapped around the included view with id switchComponent; the raw view
   * itself is not stored.
   */
  @NonNull
  public final SwitchItemBinding switchComponent;

  @NonNull
  public final MaterialCardView themeCardView;

  @NonNull
  public final LinearLayout themeContainer;

  @NonNull
  public final MaterialTextView themeTitleTxt;

  /**
   * Private and reached only from bind. Argument order must match the call in bind, since many
   * parameters share a type and a swap would still compile.
   */
  private FragmentUiComponentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton borderButton, @NonNull MaterialTextView cardDescription,
      @NonNull MaterialTextView cardTitle, @NonNull MaterialCardView cardView,
      @NonNull MaterialButton disableBorderButton, @NonNull MaterialButton disablePrimaryButton,
      @NonNull MaterialButton disableSmallBorderButton, @NonNull MaterialTextView nimSubHeader,
      @NonNull ToolbarBinding toolbar, @NonNull MaterialButton noBackgroundButton,
      @NonNull MaterialButton primaryButton, @NonNull SettingsSelectionListItemBinding themeDark,
      @NonNull SettingsSelectionListItemBinding themeLight,
      @NonNull SettingsSelectionListItemBinding themeSystem,
      @NonNull MaterialButton smallBorderButton, @NonNull SwitchItemBinding switchComponent,
      @NonNull MaterialCardView themeCardView, @NonNull LinearLayout themeContainer,
      @NonNull MaterialTextView themeTitleTxt) {
    this.rootView = rootView;
    this.borderButton = borderButton;
    this.cardDescription = cardDescription;
    this.cardTitle = cardTitle;
    this.cardView = cardView;
    this.disableBorderButton = disableBorderButton;
    this.disablePrimaryButton = disablePrimaryButton;
    this.disableSmallBorderButton = disableSmallBorderButton;
    this.nimSubHeader = nimSubHeader;
    this.toolbar = toolbar;
    this.noBackgroundButton = noBackgroundButton;
    this.primaryButton = primaryButton;
    this.themeDark = themeDark;
    this.themeLight = themeLight;
    this.themeSystem = themeSystem;
    this.smallBorderButton = smallBorderButton;
    this.switchComponent = switchComponent;
    this.themeCardView = themeCardView;
    this.themeContainer = themeContainer;
    this.themeTitleTxt = themeTitleTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUiComponentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind gets the new root, not parent; attaching by hand
    // afterwards needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ui_components, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUiComponentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      id = R.id.borderButton;
      // Each lookup sets id first, so a break leaves id naming the view just searched for; the
      // order of these blocks decides which missing view gets reported.
      MaterialButton borderButton = ViewBindings.findChildViewById(rootView, id);
      if (borderButton == null) {
        break missingId;
      }

      id = R.id.cardDescription;
      MaterialTextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      MaterialTextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.disableBorderButton;
      MaterialButton disableBorderButton = ViewBindings.findChildViewById(rootView, id);
      if (disableBorderButton == null) {
        break missingId;
      }

      id = R.id.disablePrimaryButton;
      MaterialButton disablePrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (disablePrimaryButton == null) {
        break missingId;
      }

      id = R.id.disableSmallBorderButton;
      MaterialButton disableSmallBorderButton = ViewBindings.findChildViewById(rootView, id);
      if (disableSmallBorderButton == null) {
        break missingId;
      }

      id = R.id.nimSubHeader;
      MaterialTextView nimSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (nimSubHeader == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // Wrapping right after each null check means an included layout with missing inner views can
      // throw before later top-level children are even searched.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.noBackgroundButton;
      MaterialButton noBackgroundButton = ViewBindings.findChildViewById(rootView, id);
      if (noBackgroundButton == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.settings_theme_dark;
      View settingsThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeDark == null) {
        break missingId;
      }
      // Dark, light and system are each bound separately; a missing settings_theme_light is
      // reported only after the dark item was found and bound.
      SettingsSelectionListItemBinding binding_settingsThemeDark = SettingsSelectionListItemBinding.bind(settingsThemeDark);

      id = R.id.settings_theme_light;
      View settingsThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeLight == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsThemeLight = SettingsSelectionListItemBinding.bind(settingsThemeLight);

      id = R.id.settings_theme_system;
      View settingsThemeSystem = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeSystem == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsThemeSystem = SettingsSelectionListItemBinding.bind(settingsThemeSystem);

      id = R.id.smallBorderButton;
      MaterialButton smallBorderButton = ViewBindings.findChildViewById(rootView, id);
      if (smallBorderButton == null) {
        break missingId;
      }

      id = R.id.switchComponent;
      View switchComponent = ViewBindings.findChildViewById(rootView, id);
      if (switchComponent == null) {
        break missingId;
      }
      SwitchItemBinding binding_switchComponent = SwitchItemBinding.bind(switchComponent);

      id = R.id.themeCardView;
      MaterialCardView themeCardView = ViewBindings.findChildViewById(rootView, id);
      if (themeCardView == null) {
        break missingId;
      }

      id = R.id.themeContainer;
      LinearLayout themeContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeContainer == null) {
        break missingId;
      }

      id = R.id.themeTitleTxt;
      MaterialTextView themeTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (themeTitleTxt == null) {
        break missingId;
      }

      // The root cast happens only here, after all nineteen lookups succeeded, so a root that is
      // not a ConstraintLayout throws ClassCastException instead of the missing-view error.
      // Bindings, not raw views, are passed for the five included layouts.
      return new FragmentUiComponentsBinding((ConstraintLayout) rootView, borderButton,
          cardDescription, cardTitle, cardView, disableBorderButton, disablePrimaryButton,
          disableSmallBorderButton, nimSubHeader, binding_nimToolbar, noBackgroundButton,
          primaryButton, binding_settingsThemeDark, binding_settingsThemeLight,
          binding_settingsThemeSystem, smallBorderButton, binding_switchComponent, themeCardView,
          themeContainer, themeTitleTxt);
    }
    // For example, if only themeContainer is missing, every lookup up to themeCardView succeeds,
    // id is set to R.id.themeContainer, the break fires, and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
