/*
 * Hosts the onboarding flow on screen. On first creation it installs a NavHostFragment for the
 * onboarding navigation graph, which shows the page flow. It reads the onboarding type from the
 * launching intent and picks the news config or the app config. When that config asks to draw
 * behind the top bar, it switches the window edge to edge and adds a system-bar inset listener
 * that pads the other sides with margins.
 */
package se.tormevik.washington.onboarding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.NavHostFragment
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.setLightStatusBar
import se.tormevik.washington.databinding.ActivityOnboardingBinding
import se.tormevik.washington.injection.AppContainer

class OnboardingActivity : AppCompatActivity() {
    private lateinit var binding: ActivityOnboardingBinding

    /**
     * Sets the root's left, bottom and right margins from the system-bar insets and leaves the top
     * margin at zero, so content runs under the status bar. The insets are returned unconsumed so
     * child views still receive them. The root's layout params must be FrameLayout.LayoutParams
     * for the typed update.
     */
    private fun applyWindowInsets(topView: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        topView.updateLayoutParams<FrameLayout.LayoutParams> {
            leftMargin = statusBar.left
            bottomMargin = statusBar.bottom
            rightMargin = statusBar.right
        }

        // Return the full inset
        return insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation comes from stored app settings and is applied before any layout is
        // inflated.
        requestedOrientation = AppContainer.getAppDataStorageProvider().getScreenOrientation()

        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The pages open washington:// links through the onboarding graph's nav host.
        if (savedInstanceState == null) {
            val navHost = NavHostFragment.create(R.xml.onboarding_navigation)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, navHost)
                .setPrimaryNavigationFragment(navHost)
                .commitNow()
        }
        // A missing or non-OnboardingType extra falls back to APP, which is the same default
        // OnboardingFragment uses.
        val type = intent.getSerializableExtra("ONBOARDING_TYPE") as? OnboardingType ?: OnboardingType.APP
        setLightStatusBar()

        val onboardingConfig = if (type == OnboardingType.NEWS) {
            AppContainer.getAppNewsOnboarding()
        } else {
            AppContainer.getOnboardingConfig()
        }

        if (onboardingConfig.isDrawBehindTopBar()) {
            // Turning off decor fitting lets the layout extend under the system bars; the listener
            // below then restores only the side and bottom spacing.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root
            ) { root, windowInsets ->
                applyWindowInsets(root, windowInsets)
            }
        }
    }
}
