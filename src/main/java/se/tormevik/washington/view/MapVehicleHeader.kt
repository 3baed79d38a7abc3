/*
 * A header that slides in above a map and shows the selected vehicle: a rotating background, an
 * icon, a direction title and an arrival text. toggleLegendFade and setLegendInfo crossfade
 * between a loading spinner and the vehicle info. While the spinner shows, a 5-second timer is
 * armed that replaces the text with a "try again" message. setHeaderVisible slides the header down
 * or up, reporting its visible bottom edge to translationYListener on each frame. That lets other
 * layout follow the header.
 */
package se.tormevik.washington.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import app.binding2.MapVehicleHeaderBinding
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.VehicleLegendInfo
import se.tormevik.washington.view.model.VehicleLegendInfo.ArrTimeOmittedReason

class MapVehicleHeader @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private val binding = MapVehicleHeaderBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Main-thread handler used to reset the legend text if no info arrives in time.
   */
  private val handler = AtomicReference(Handler(AppContainer.getApplicationContext().mainLooper))
  private val resetTextRunnable = Runnable { resetLegendText() }

  private val interpolator = AccelerateDecelerateInterpolator()

  init {
    outlineProvider = ViewOutlineProvider.BOUNDS
  }

  /**
   * Records the requested state, not the animation's progress. setHeaderVisible compares against
   * it so that repeated calls with the same value do nothing.
   */
  private var visible: Boolean = false

  /**
   * Receives the header's visible bottom in pixels: translationY plus height, with an adjustment
   * for the status bar while animating.
   */
  var translationYListener: ((translationY: Float) -> Unit)? = null

  private fun resetElevation() {
    elevation = 0f
  }

  /**
   * Posting to the message queue runs the crossfade after any pending layout. It also keeps the
   * fade in order with the text update that setLegendInfo posts afterwards.
   */
  fun toggleLegendFade(show: Boolean) {
    post { crossfadeViews(show) }
  }

  private fun crossfadeViews(show: Boolean) {
    binding
      .run {
        if (show) {
          // Arms the fallback. If setLegendInfo or cancelPendingReset does not clear it within
          // 5000 ms, resetLegendText replaces the spinner with an error text.
          handler.get().postDelayed(resetTextRunnable, 5000)
          selectedVehicleWrapper.animate()
            .setDuration(200)
            .alpha(0f)

          selectedVehicleSpinner.animate()
            .setDuration(200)
            .alpha(1f)
        } else {
          handler.get().removeCallbacksAndMessages(null)

          selectedVehicleSpinner.animate()
            .setDuration(200)
            .alpha(0f)

          selectedVehicleWrapper.animate()
            .setDuration(200)
            .alpha(1f)
        }
      }
  }

  fun clearLegend() {
    binding
      .run {
        selectedVehiclePrognosis.text = null
        selectedVehicleTitle.text = null
      }
  }

  /**
   * Runs from the 5-second timer. It writes a "no prognosis, try again" pair and fades the spinner
   * out, so the header never stays on the spinner.
   */
  private fun resetLegendText() {
    binding
      .run {
        selectedVehicleTitle.text = context.getString(R.string.time_to_station_no_prognosis)
        selectedVehiclePrognosis.text = context.getString(R.string.selected_station_please_try_again)

        selectedVehicleSpinner.animate()
          .setDuration(200)
          .alpha(0f)

        selectedVehicleWrapper.animate()
          .setDuration(200)
          .alpha(1f)
      }
  }

  /**
   * Folds the rotation back into the range 0 to 360 for rotations above -360, so angles do not
   * grow across animations. For example, 370 becomes 10 and -90 becomes 270.
   */
  private fun rotateIconBy360(binding: MapVehicleHeaderBinding) {
    val rotationAngle = (binding.selectedVehicleBackground.rotation + 360f) % 360f
    binding.selectedVehicleBackground.rotation = rotationAngle
  }

  /**
   * The alpha set here also controls the prognosis text. setLegendInfo shows a real arrival time
   * only when the icon alpha is exactly 1.
   */
  fun animateIcon(alpha: Float, targetRotation: Float) {
    binding
      .run {
        val currentRotation = selectedVehicleBackground.rotation

        selectedVehicleIcon.alpha = alpha

        selectedVehicleBackground.alpha = alpha

        selectedVehicleBackground.animate()
          .rotation(AngleUtils.unwrapAngle(currentRotation, targetRotation))
          .setInterpolator(interpolator)
          .withEndAction {
            // Runs after the rotation finishes, so normalizing the angle does not disturb the
            // running animation.
            rotateIconBy360(this)
          }
          .start()
      }
  }

  /**
   * Called when the caller stops waiting for legend info, so the 5-second reset does not overwrite
   * the header later.
   */
  fun cancelPendingReset() {
    handler.get().removeCallbacksAndMessages(null)
  }

  fun setHeaderVisible(show: Boolean, drawBehindStatusBar: Boolean = true) {
    // Top padding includes the status bar height only when the header is drawn behind the status
    // bar. The value also scales the listener reports below.
    val statusBarHeight = if (drawBehindStatusBar) {
      StatusBarUtils.getStatusBarHeight()
    } else {
      0f
    }
    // Animates only on a real change of state. Padding is set before the slide-in so its height is
    // final when it arrives at translationY 0.
    if (show && !visible) {
      val padding = resources.getDimensionPixelSize(R.dimen.map_vehicle_header_padding)
      binding.root.setPadding(padding, (padding + statusBarHeight).roundToInt(), padding, padding)
      animate()
        .translationY(0f)
        .setDuration(200)
        .withStartAction {
          prepareForShow()
        }
        .setDuration(200)
        .withStartAction {
          prepareForShowAgain()
        }
        .setUpdateListener {
          notifyTranslationShowing(statusBarHeight, it)
        }
        .withEndAction {
          notifyShowEnd()
        }
    } else if (!show && visible) {
      // Slides the header up by its full height. The elevation is dropped at the start, so no
      // shadow follows it off screen.
      animate()
        .translationY(-height.toFloat())
        .setDuration(200)
        .withStartAction {
          resetElevation()
        }
        .setUpdateListener {
          notifyTranslationHiding(statusBarHeight, it)
        }
        .withEndAction {
          onHideEnd(statusBarHeight)
        }
    }
    visible = show
  }

  private fun onHideEnd(statusBarHeight: Float) {
    visibility = GONE
    // At the end, translationY equals -height, so this reports just the status bar height.
    translationYListener?.invoke(translationY + height + statusBarHeight)
  }

  private fun notifyTranslationHiding(statusBarHeight: Float, it: ValueAnimator) {
    // Example: with height 200, a status bar of 24 and the hide at half, translationY is -100. The
    // report is -100 + 200 + 12 = 112.
    translationYListener?.invoke(translationY + height + (statusBarHeight * it.animatedFraction))
  }

  private fun prepareForShowAgain() {
    elevation = resources.getDimension(R.dimen.subscribe_view_elevation)
    visibility = VISIBLE
  }

  private fun notifyShowEnd() {
    translationYListener?.invoke(translationY + height)
  }

  private fun notifyTranslationShowing(statusBarHeight: Float, it: ValueAnimator) {
    // Here the status bar share shrinks as the show animation advances. At the end, translationY
    // is 0 and the report equals the height.
    translationYListener?.invoke(translationY + height + (statusBarHeight * (1 - it.animatedFraction)))
  }

  private fun prepareForShow() {
    elevation = resources.getDimension(R.dimen.subscribe_view_elevation)
    visibility = VISIBLE
  }

  fun setBackground(bitmap: Bitmap?) {
    binding.selectedVehicleBackground.setImageBitmap(bitmap)
  }

  fun setIcon(bitmap: Bitmap?) {
    binding.selectedVehicleIcon.setImageBitmap(bitmap)
  }

  /**
   * Called when info arrives. Fading back to the info also cancels the pending 5-second reset.
   */
  fun setLegendInfo(vehicleLegendInfo: VehicleLegendInfo) {
    toggleLegendFade(false) // Show the actual vehicle info
    post {
      binding.selectedVehicleTitle.text =
        buildDirectionText(
          vehicleLegendInfo.getTowards(),
          vehicleLegendInfo.isShowTowardsPrefix()
        )
      // If the icon is not fully opaque, an arrival time is not presented. The prognosis text
      // becomes "not confirmed" instead.
      if (binding.selectedVehicleIcon.alpha == 1f) {
        binding.selectedVehiclePrognosis.text =
          buildArrivalText(
            vehicleLegendInfo.getArrTime(),
            vehicleLegendInfo.stopName,
            vehicleLegendInfo.getArrTimeOmittedReason(),
            vehicleLegendInfo.getTowards()
          )
      } else {
        binding.selectedVehiclePrognosis.text = context.getString(R.string.time_to_station_not_confirmed)
      }
    }
  }

  /**
   * Returns a non-null text whenever stopName is non-null, because every branch of the when yields
   * a string. The fallback at the end is reached only when no stop is selected.
   */
  private fun buildArrivalText(
    arrivalTime: Date?,
    stopName: String?,
    omittedReason: ArrTimeOmittedReason?,
    towards: String?
  ): String {
    // Without a selected stop, fall back to a generic message
    val text = if (stopName != null) {
      when (omittedReason) {
        null -> {
          arrivalTime?.let {
            // Minutes are truncated, then raised to at least 1. An arrival 90 s away shows 1, and
            // an arrival 30 s away or already past also shows 1.
            val minutesDifference = TimeUnit.MILLISECONDS.toMinutes(
              it.time - NtpTimeManager.getInstance().now().time
            )
              .coerceAtLeast(1L)
            context.getString(
              R.string.time_to_selected_station_title,
              minutesDifference,
              stopName
            )
          } ?: context.getString(R.string.time_to_station_no_prognosis)
        }
        ArrTimeOmittedReason.HAS_PASSED_STOP -> {
          context.getString(R.string.selected_station_passed, stopName)
        }
        ArrTimeOmittedReason.WILL_NOT_PASS_STOP -> {
          context.getString(R.string.selected_station_wont_pass, stopName)
        }
        ArrTimeOmittedReason.WILL_NOT_PASS_DEPARTURE_STOP -> {
          context.getString(R.string.selected_station_wont_pass, stopName)
        }
        ArrTimeOmittedReason.WILL_NOT_PASS_ARRIVAL_STOP -> {
          context.getString(R.string.selected_station_wont_pass, stopName)
        }
        ArrTimeOmittedReason.HAS_PASSED_DESTINATION_STOP -> {
          context.getString(R.string.selected_station_passed, stopName)
        }
        ArrTimeOmittedReason.OPPOSITE_DIRECTION -> {
          context.getString(R.string.selected_station_opposite_direction)
        }
        ArrTimeOmittedReason.NO_PROGNOSIS -> {
          context.getString(R.string.time_to_station_no_prognosis)
        }
      }
    } else {
      null
    }
    return text
      ?: when {
        // Without a stop, an opposite direction still gets its own message. Having neither an
        // arrival time nor a destination means nothing usable arrived, so the user is asked to try
        // again.
        omittedReason == ArrTimeOmittedReason.OPPOSITE_DIRECTION ->
          context.getString(R.string.selected_station_opposite_direction)

        arrivalTime == null && towards == null -> context.getString(R.string.selected_station_please_try_again)

        else -> context.getString(R.string.time_to_station_no_prognosis)
      }
  }

  /**
   * Without a destination, the title falls back to the "no prognosis" text, the same as the
   * arrival fallback.
   */
  private fun buildDirectionText(towards: String?, showTowardsPrefix: Boolean) =
    towards?.let {
      if (showTowardsPrefix) {
        context.getString(R.string.direction_to_selected_station_title, it)
      } else {
        it
      }
    } ?: context.getString(R.string.time_to_station_no_prognosis)
}
