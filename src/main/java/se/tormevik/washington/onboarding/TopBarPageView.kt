/*
 * Inflates the fullscreen onboarding page layout, used when a page draws behind the top bar, and
 * exposes its header, description, image and root through OnboardingBinding, just as
 * DefaultPageView does for the standard layout.
 */
package se.tormevik.washington.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import se.tormevik.washington.databinding.FragmentAppNewsOnboardingFullscreenBinding

class TopBarPageView(inflater: LayoutInflater, parent: ViewGroup?) : OnboardingBinding {
    val binding = FragmentAppNewsOnboardingFullscreenBinding.inflate(inflater, parent, false)

    override fun getTitleView(): TextView = binding.headerText
    override fun getSubtitleView(): TextView = binding.descText
    override fun getImageView(): ImageView = binding.image
    override fun getRoot(): ConstraintLayout = binding.root
}
