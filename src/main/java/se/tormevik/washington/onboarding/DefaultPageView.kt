/*
 * Inflates the standard onboarding page layout without attaching it to the parent, and exposes its
 * header, description, image and root views through OnboardingBinding. OnboardingPageFragment can
 * then fill a page without knowing which layout it used.
 */
package se.tormevik.washington.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import se.tormevik.washington.databinding.FragmentAppNewsOnboardingBinding

class DefaultPageView(inflater: LayoutInflater, parent: ViewGroup?) : OnboardingBinding {
    val binding = FragmentAppNewsOnboardingBinding.inflate(inflater, parent, false)

    override fun getTitleView(): TextView = binding.headerText
    override fun getSubtitleView(): TextView = binding.descText
    override fun getImageView(): ImageView = binding.image
    override fun getRoot(): ConstraintLayout = binding.root
}
