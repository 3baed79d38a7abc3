/*
 * Binds the screen brightness layout: a ConstraintLayout root with three text views, an included
 * toolbar, a brightness Slider and two cards. inflate creates the tree and calls bind, which
 * resolves seven ids one after another and wraps the toolbar in its own ToolbarBinding. Either
 * every reference is found and a binding is returned, or the first missing id is reported in a
 * NullPointerException. Field names do not all match the layout ids; for example, brightnessHint
 * is found under brightnessHintTxt and brightnessSlider under screen_brightness_slider.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.google.android.material.textview.MaterialTextView;

import se.ostgotatrafiken.washington.R;

public final class FragmentScreenBrightnessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView brightnessHint;

  @NonNull
  public final MaterialTextView brightnessTitle;

  @NonNull
  public final MaterialTextView brightnessTitleText;

  /**
   * Nested binding for the included toolbar, which exposes its views through ToolbarBinding rather
   * than as plain views of this layout.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final Slider brightnessSlider;

  @NonNull
  public final MaterialCardView ticketBrightnessCard;

  @NonNull
  public final MaterialCardView ticketInfoCard;

  private FragmentScreenBrightnessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView brightnessHint, @NonNull MaterialTextView brightnessTitle,
      @NonNull MaterialTextView brightnessTitleText, @NonNull ToolbarBinding toolbar,
      @NonNull Slider brightnessSlider, @NonNull MaterialCardView ticketBrightnessCard,
      @NonNull MaterialCardView ticketInfoCard) {
    this.rootView = rootView;
    this.brightnessHint = brightnessHint;
    this.brightnessTitle = brightnessTitle;
    this.brightnessTitleText = brightnessTitleText;
    this.toolbar = toolbar;
    this.brightnessSlider = brightnessSlider;
    this.ticketBrightnessCard = ticketBrightnessCard;
    this.ticketInfoCard = ticketInfoCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScreenBrightnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the inflater returns the layout root itself. Attaching
    // happens afterwards with addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_screen_brightness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScreenBrightnessBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order matches the constructor argument order below. The first null stops the search,
    // so later ids are not checked once one is missing.
    missingId: {
      id = R.id.brightnessHintTxt;
      MaterialTextView brightnessHint = ViewBindings.findChildViewById(rootView, id);
      if (brightnessHint == null) {
        break missingId;
      }

      id = R.id.brightnessTitle;
      MaterialTextView brightnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (brightnessTitle == null) {
        break missingId;
      }

      id = R.id.brightnessTitleTxt;
      MaterialTextView brightnessTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (brightnessTitleTxt == null) {
        break missingId;
      }

      id = R.id.nimToolbar;
      View nimToolbar = ViewBindings.findChildViewById(rootView, id);
      if (nimToolbar == null) {
        break missingId;
      }
      // The toolbar is only bound once its root view has been found, so the check above keeps null
      // from reaching ToolbarBinding.bind.
      ToolbarBinding binding_nimToolbar = ToolbarBinding.bind(nimToolbar);

      id = R.id.screen_brightness_slider;
      Slider screenBrightnessSlider = ViewBindings.findChildViewById(rootView, id);
      if (screenBrightnessSlider == null) {
        break missingId;
      }

      id = R.id.ticketBrightnessCardView;
      MaterialCardView ticketBrightnessCardView = ViewBindings.findChildViewById(rootView, id);
      if (ticketBrightnessCardView == null) {
        break missingId;
      }

      id = R.id.ticketInfoCardView;
      MaterialCardView ticketInfoCardView = ViewBindings.findChildViewById(rootView, id);
      if (ticketInfoCardView == null) {
        break missingId;
      }

      // brightnessTitleTxt is stored in the brightnessTitleText field. Argument positions must
      // stay in step with the constructor's parameter list, since several arguments share a type
      // and a swap would still compile.
      return new FragmentScreenBrightnessBinding((ConstraintLayout) rootView, brightnessHint,
          brightnessTitle, brightnessTitleTxt, binding_nimToolbar, screenBrightnessSlider,
          ticketBrightnessCardView, ticketInfoCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
