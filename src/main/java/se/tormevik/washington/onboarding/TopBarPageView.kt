package se.tormevik.washington.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import se.tormevik.washington.databinding.FragmentAppNewsOnboardingFullscreenBinding

/**
 * Full-screen page layout used when the onboarding draws behind the top bar; exposes the same
 * views as the default page.
 */
class TopBarPageView(inflater: LayoutInflater, parent: ViewGroup?) : OnboardingBinding {
    val binding = FragmentAppNewsOnboardingFullscreenBinding.inflate(inflater, parent, false)

    override val titleView: TextView = binding.headerText
    override val subtitleView: TextView = binding.descText
    override val imageView: ImageView = binding.image
    override val root: ConstraintLayout = binding.root
}
