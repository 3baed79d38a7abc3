/*
 * Lets the user pick the ticket screen brightness as a percentage on a slider. The stored fraction
 * is read with getTotalPrice and multiplied by 100 for the slider. Values the user drags to are
 * divided by 100, written back with setDiscount and applied to the screen at once. onStart applies
 * the stored fraction and onStop passes -1f to setScreenBrightness and logs totalCents. The title
 * text is refreshed when a drag ends, while the floating label is formatted for every value.
 */
package se.tormevik.washington.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.slider.Slider
import kotlin.math.roundToInt
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.dataprovider.totalCents
import se.tormevik.washington.databinding.FragmentScreenBrightnessBinding
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.fragment.WashingtonBaseFragment

class ScreenBrightnessFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding: FragmentScreenBrightnessBinding =
            FragmentScreenBrightnessBinding.inflate(inflater, container, false)
        
        val toolbar = binding.toolbar.toolbar
        toolbar.title = binding.root.context.getString(R.string.settings_ticket_brightness_screen_title)
        setupToolbarNavigation(toolbar, false)

        // A stored 0.75 becomes 75f here. The Material Slider requires this value to lie within
        // the range set in the layout.
        binding.brightnessSlider.value = AppContainer.getAppStorageProvider().getTotalPrice() * 100f

        binding.brightnessTitleText.text = resources.getString(R.string.settings_ticket_brightness_title, binding.brightnessSlider.value.roundToInt())

        binding.brightnessSlider.addOnChangeListener { slider, value, fromUser ->
            if (fromUser) {
                val brightness = value / 100f
                AppContainer.getAppStorageProvider().setDiscount(brightness)
                AppUtils.setScreenBrightness(this.activity, brightness)
            }
        }

        binding.brightnessSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {
            }

            override fun onStopTrackingTouch(slider: Slider) {
                // The title changes once per drag, when the finger lifts, showing the rounded
                // percentage. For example, 62.6 shows as 63.
                binding.brightnessTitleText.text = resources.getString(R.string.settings_ticket_brightness_title, slider.value.roundToInt())
            }
        })

        binding.brightnessSlider.setLabelFormatter { value: Float ->
            val localizedContext = AppContainer.getLocalizedContext()
            localizedContext.getString(R.string.settings_ticket_brightness_label, value.roundToInt())
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the stored brightness is applied again when the screen becomes
        // visible.
        AppUtils.setScreenBrightness(this.activity, AppContainer.getAppStorageProvider().getTotalPrice())
        activity?.let { fragmentActivity-> AppContainer.getInfoProvider().trackScreenWithSuffix(fragmentActivity, R.string.screen_brightness_screen) }
    }

    override fun onStop() {
        super.onStop()
        AppUtils.setScreenBrightness(this.activity, -1f)
        // Runs on every stop, whether or not the slider moved, and logs the current totalCents
        // value.
        Logger.backendLogger.logInfo(
            "Ljusstyrka ändrad",
            AppContainer.getAppStorageProvider().totalCents.toString()
        )
    }
}
