/*
 * Binds a settings screen with a ConstraintLayout root: a card with a title text, a container
 * layout, an included toolbar and two included selection items, each included view wrapped in its
 * own binding. The inflate overloads inflate with attach false, add the root to parent when asked,
 * and call bind, which looks children up in order and throws a NullPointerException naming the
 * first absent one.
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

public final class LanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView languageCardView;

  @NonNull
  public final MaterialTextView languageTitleTxt;

  /**
   * Binding of the included toolbar; its views are reached through this object.
   */
  @NonNull
  public final ToolbarBinding nimToolbar;

  /**
   * Bound from the view with id settings_language_english, so the field name and the layout id
   * differ.
   */
  @NonNull
  public final SettingsSelectionListItemBinding englishOption;

  /**
   * Bound from settings_language_swedish; both options share one binding type, so only argument
   * order tells them apart.
   */
  @NonNull
  public final SettingsSelectionListItemBinding swedishOption;

  @NonNull
  public final LinearLayout themeContainer;

  private LanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView languageCardView, @NonNull MaterialTextView languageTitleTxt,
      @NonNull ToolbarBinding nimToolbar, @NonNull SettingsSelectionListItemBinding englishOption,
      @NonNull SettingsSelectionListItemBinding swedishOption,
      @NonNull LinearLayout themeContainer) {
    this.rootView = rootView;
    this.languageCardView = languageCardView;
    this.languageTitleTxt = languageTitleTxt;
    this.nimToolbar = nimToolbar;
    this.englishOption = englishOption;
    this.swedishOption = swedishOption;
    this.themeContainer = themeContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach false returns the inflated root itself; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.languageCardView;
      MaterialCardView languageCardView = ViewBindings.findChildViewById(rootView, id);
      if (languageCardView == null) {
        break missingId;
      }

      id = R.id.languageTitleTxt;
      MaterialTextView languageTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (languageTitleTxt == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The nested bind runs at once, so its own checks happen before the later lookups here and
      // anything it throws propagates unchanged.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.settings_language_english;
      View settingsLanguageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageEnglish == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsLanguageEnglish = SettingsSelectionListItemBinding.bind(settingsLanguageEnglish);

      id = R.id.settings_language_swedish;
      View settingsLanguageSwedish = ViewBindings.findChildViewById(rootView, id);
      if (settingsLanguageSwedish == null) {
        break missingId;
      }
      SettingsSelectionListItemBinding binding_settingsLanguageSwedish = SettingsSelectionListItemBinding.bind(settingsLanguageSwedish);

      id = R.id.themeContainer;
      // Checked last, so a layout missing it fails only after the toolbar and both option bindings
      // were built.
      LinearLayout themeContainer = ViewBindings.findChildViewById(rootView, id);
      if (themeContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException at this point; English must precede Swedish to
      // match the constructor.
      return new LanguageBinding((ConstraintLayout) rootView, languageCardView, languageTitleTxt,
          binding_nimToolbar, binding_settingsLanguageEnglish, binding_settingsLanguageSwedish,
          themeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
