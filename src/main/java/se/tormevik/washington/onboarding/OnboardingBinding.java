package se.tormevik.washington.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Exposes the views an onboarding page fills, so one page setup can serve any layout binding.
 */
public interface OnboardingBinding {
    /**
     * Title view
     *
     * @return Title view
     */
    @NonNull
    TextView getTitleView();

    /**
     * Sub-title view
     *
     * @return Sub-title view
     */
    @NonNull
    TextView getSubtitleView();

    /**
     * Image view
     *
     * @return Image view
     */
    @NonNull
    ImageView getImageView();

    /**
     * Root view
     */
    @NonNull
    View getRoot();
}
