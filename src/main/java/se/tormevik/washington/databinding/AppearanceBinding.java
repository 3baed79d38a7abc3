/*
 * Gives typed access to every view of the fragment_appearance layout, so callers never search the
 * tree themselves. inflate builds the layout unattached, adds it to a parent only when asked, and
 * passes the root to bind. bind finds each required view by id in a fixed order and wraps the
 * included toolbar and the six selection rows in their own bindings. It either returns a binding
 * with every field set or throws NullPointerException naming the first id it could not find.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.binding2.ToolbarBinding;
import se.ostgotatrafiken.washington.R;

public final class AppearanceBinding implements ViewBinding {
  /**
   * Root handed to bind and returned by getRoot; bind casts it to ConstraintLayout, so a layout
   * with any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of ToolbarBinding.bind on the view with id nimToolbar, not the raw view.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  @NonNull
  public final LinearLayout orientationContainer;

  @NonNull
  public final MaterialTextView screenOrientationTitle;

  /**
   * This and the five fields below each wrap one included row found by its own settings_ id, and
   * expose that row's checkMark and text views through SettingsSelectionListItemBinding.
   */
  @NonNull
  public final SettingsSelectionListItemBinding settingsOrientationLandscape;

  @NonNull
  public final SettingsSelectionListItemBinding settingsOrientationPortrait;

  @NonNull
  public final SettingsSelectionListItemBinding settingsOrientationSystem;

  @NonNull
  public final SettingsSelectionListItemBinding settingsThemeDark;

  @NonNull
  public final SettingsSelectionListItemBinding settingsThemeLight;

  @NonNull
  public final SettingsSelectionListItemBinding settingsThemeSystem;

  @NonNull
  public final MaterialCardView showTicketOnRotateCardView;

  @NonNull
  public final MaterialCardView themeCardView;

  @NonNull
  public final LinearLayout themeContainer;

  @NonNull
  public final MaterialTextView themeTitleTxt;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is null and none
   * changes afterwards.
   */
  private AppearanceBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarBinding nimToolbar,
      @NonNull LinearLayout orientationContainer,
      @NonNull MaterialTextView screenOrientationTitle,
      @NonNull SettingsSelectionListItemBinding settingsOrientationLandscape,
      @NonNull SettingsSelectionListItemBinding settingsOrientationPortrait,
      @NonNull SettingsSelectionListItemBinding settingsOrientationSystem,
      @NonNull SettingsSelectionListItemBinding settingsThemeDark,
      @NonNull SettingsSelectionListItemBinding settingsThemeLight,
      @NonNull SettingsSelectionListItemBinding settingsThemeSystem,
      @NonNull MaterialCardView showTicketOnRotateCardView,
      @NonNull MaterialCardView themeCardView, @NonNull LinearLayout themeContainer,
      @NonNull MaterialTextView themeTitleTxt) {
    this.rootView = rootView;
    this.nimToolbar = nimToolbar;
    this.orientationContainer = orientationContainer;
    this.screenOrientationTitle = screenOrientationTitle;
    this.settingsOrientationLandscape = settingsOrientationLandscape;
    this.settingsOrientationPortrait = settingsOrientationPortrait;
    this.settingsOrientationSystem = settingsOrientationSystem;
    this.settingsThemeDark = settingsThemeDark;
    this.settingsThemeLight = settingsThemeLight;
    this.settingsThemeSystem = settingsThemeSystem;
    this.showTicketOnRotateCardView = showTicketOnRotateCardView;
    this.themeCardView = themeCardView;
    this.themeContainer = themeContainer;
    this.themeTitleTxt = themeTitleTxt;
  }

  /**
   * Returns the same view that was passed to bind, already typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no container to resolve against and the view
   * is left unattached.
   */
  @NonNull
  public static AppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout's own root instead of parent;
    // parent, if given, only supplies layout params. When attachToParent is true the root is added
    // here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppearanceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if settings_theme_dark is absent, the six lookups before it succeed, id holds
    // R.id.settings_theme_dark at the break, and every later lookup is skipped.
    missingId: {
      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.orientationContainer;
      // The lookup's result takes the type of the variable it is assigned to, so a view of another
      // type under this id throws ClassCastException instead of reaching the missing-id path.
      LinearLayout orientationContainer = ViewBindings.findChildViewById(rootView, id);
      if (orientationContainer == null) {
        break missingId;
      }

      id = R.id.screenOrientationTitle;
      MaterialTextView screenOrientationTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenOrientationTitle == null) {
        break missingId;
      }

      id = R.id.settings_orientation_landscape;
      View settingsOrientationLandscape = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrientationLandscape == null) {
        break missingId;
      }
      // SettingsSelectionListItemBinding.bind checks the row's own checkMark and text first and
      // throws from there, naming that inner id, before any later lookup here runs.
      SettingsSelectionListItemBinding binding_settingsOrientationLandscape = SettingsSelectionListItemBinding.bind(settingsOrientationLandscape);

      id = R.id.settings_orientation_portrait;
      View settingsOrientationPortrait = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrientationPortrait == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsOrientationPortrait = SettingsSelectionListItemBinding.bind(settingsOrientationPortrait);

      id = R.id.settings_orientation_system;
      View settingsOrientationSystem = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrientationSystem == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsOrientationSystem = SettingsSelectionListItemBinding.bind(settingsOrientationSystem);

      id = R.id.settings_theme_dark;
      View settingsThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (settingsThemeDark == null) {
        break missingId;
      }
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

      id = R.id.showTicketOnRotateCardView;
      MaterialCardView showTicketOnRotateCardView = ViewBindings.findChildViewById(rootView, id);
      if (showTicketOnRotateCardView == null) {
        break missingId;
      }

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

      // Reached only when all fourteen views were found; the cast holds only if the layout root is
      // a ConstraintLayout.
      return new AppearanceBinding((ConstraintLayout) rootView, binding_nimToolbar,
          orientationContainer, screenOrientationTitle, binding_settingsOrientationLandscape,
          binding_settingsOrientationPortrait, binding_settingsOrientationSystem,
          binding_settingsThemeDark, binding_settingsThemeLight, binding_settingsThemeSystem,
          showTicketOnRotateCardView, themeCardView, themeContainer, themeTitleTxt);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // missing view rather than a raw number; an id with no name would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
