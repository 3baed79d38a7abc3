/*
 * Runs the show and hide transitions between a collapsed map preview and an interactive map.
 * showMapControls moves the registered top, bottom and visibility views out of the way and unlocks
 * the map; hideMapControls animates them back and locks it again; resetControls jumps straight to
 * the collapsed state without animating. The `expanded` flag and the `markers` map are shared by
 * all three. `expanded` is set before any animator starts, so listeners read the newest state even
 * if a later call overlapped. Views must be registered through the add methods before a
 * transition, because each transition only walks the lists as they are at that moment.
 */
package se.tormevik.washington.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.data.model.purchase.LatLngCoordinate
import se.tormevik.washington.fragment.LocationFragment
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.location.DefaultLocation
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.utils.ViewUtils

/**
 * Implements MapHelper.StopDetailsMapController so MapHelper can read the map and readiness and
 * place markers through this object. Views are grouped by how they move, and every group is
 * animated together in one AnimatorSet per transition.
 */
class MapControlsAnimator(
    private val mapInstanceFetcher: () -> GoogleMap?,
    private val buttons: List<FloatingActionButton>,
    private val bottomSheet: BottomSheetBehavior<*>? = null,
    private val mapOverlay: View,
    private val mapFrame: View,
    private val topPadding: Int,
    private val bottomPadding: Int,
    private val zoom: Float,
    private val excludingTooltips: List<LatLngCoordinate>,
    locationBaseFragment: LocationFragment,
    activity: LocationPermissionActivity? = null,
    private val excludeNames: List<String> = emptyList(),
    private val onExpandedStateChanged: (Boolean) -> Unit = {}
) : MapHelper.StopDetailsMapController {

    // The single source for both isMapReady and isSheetExpanded. It is written synchronously at
    // the start of show, hide and reset, before any animation runs.
    private var expanded: Boolean = false
    private val visibilityViews = mutableListOf<AnimationObject>()
    private val bottomViews = mutableListOf<AnimationObject>()
    private val topViews = mutableListOf<AnimationObject>()

    // Filled by MapHelper.syncStopMarkers in loadMarkers. It is emptied by hideMapControls,
    // resetControls and clearMarkers after MapHelper.removeMarkers has had the chance to take the
    // markers off the map.
    private var markers = mutableMapOf<String, Marker>()
    private var scopeJob: Job? = null
    private val defaultLocation: DefaultLocation = AppContainer.locationSettings

    // Invoked from the hide AnimatorSet's onAnimationEnd, which Android also calls after a cancel.
    // It therefore fires once per hideMapControls call whether or not the animation finished.
    var onHideComplete: (() -> Unit) = {}

    // Both hosts are held weakly, so either get() may return null once the host is gone; every
    // read below is null-guarded.
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(locationBaseFragment)

    // Fetched again on every access, so it tracks whatever map the fetcher currently returns and
    // may be null before the map exists.
    override val map: GoogleMap?
        get() = mapInstanceFetcher()

    // Reports the expanded state, not whether the GoogleMap has loaded; loadMarkers uses it to
    // place markers only while expanded.
    override val isMapReady: Boolean get() = expanded

    companion object {
        /**
         * Compared against each button's tag when showMapControls runs with reset, to keep only
         * the tagged button visible.
         */
        const val MY_POSITION_TAG = "MyPositionButton"
        private const val SLIDE_OUT_DURATION = 300L
        private const val SLIDE_IN_DURATION = 500L
        private const val FADE_IN_DURATION = 250L
        private const val FADE_OUT_DURATION = 250L
        private val SLIDE_OUT_INTERPOLATOR: Interpolator = DecelerateInterpolator(1.5f)
        /**
         * The same interpolator instance is shared, so sliding in and out ease identically and
         * differ only in duration (500 ms vs 300 ms).
         */
        private val SLIDE_IN_INTERPOLATOR: Interpolator = SLIDE_OUT_INTERPOLATOR
    }

    /**
     * How a registered view is animated when the map is presented or hidden.
     */
    enum class AnimationMode {
        FADE,
        SLIDE,
        NONE
    }

    private data class AnimationObject(val viewToAnimate: View, val animationMode: AnimationMode)

    // Makes a GONE or INVISIBLE view visible when its fade-in starts; without it, a hidden view's
    // alpha would animate with nothing on screen.
    private class ShowOnStartListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            view.visibility = View.VISIBLE
        }
    }

    // Removes the view from layout only after its fade-out finishes, so the fade itself stays
    // visible.
    private class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = View.GONE
        }
    }

    val isSheetExpanded: Boolean get() = expanded
    // Prefers the activity; the fragment's context is only used when no activity was given or it
    // has been collected.
    private val hostContext: Context? get() = activityRef.get() ?: fragmentRef.get()?.context

    /**
     * Adds a view to [visibilityViews] that should be shown when the map is presented and hidden again afterwards.
     */
    fun addVisibilityView(view: View, animationMode: AnimationMode) {
        visibilityViews.add(
            AnimationObject(
                view,
                animationMode
            )
        )
    }

    /**
     * Adds a view to [topViews] that should fade or slide out when the map is presented and back when it is hidden.
     */
    fun addTopView(view: View, animationMode: AnimationMode) {
        topViews.add(AnimationObject(view, animationMode))
    }

    /**
     * Adds a view to [bottomViews] that should fade or slide out when the map is presented and back when it is hidden.
     */
    fun addBottomView(view: View, animationMode: AnimationMode) {
        bottomViews.add(
            AnimationObject(view, animationMode)
        )
    }

    /**
     * Establishes and starts the animator, applies the map settings, and restores the container views
     */
    fun hideMapControls(wasHidden: Boolean, moveCamera: Boolean) {
        // Re-enables dragging that showMapControls turned off, and clears `expanded` before the
        // listeners below read it.
        bottomSheet?.isDraggable = true
        expanded = false
        onExpandedStateChanged(expanded)
        val map = map
        if (map != null) MapHelper.disableMapInteractions(map)
        val animatorSet = AnimatorSet()
        val animators: MutableList<Animator> = ArrayList()

        // When wasHidden is true, mapFrame is faded from alpha 0 to 1 along with the other
        // animators.
        if (wasHidden) animators.add(createFadeInAnimator(mapFrame))

        // Only FADE visibility views are animated away here. SLIDE and NONE visibility views keep
        // their current position and visibility until resetControls sets them GONE.
        for (animatedView in visibilityViews) {
            if (animatedView.animationMode == AnimationMode.FADE)
                animators.add(createFadeOutAnimator(animatedView.viewToAnimate))
        }

        for (animatedView in bottomViews) {
            when (animatedView.animationMode) {
                AnimationMode.FADE -> {
                    animators.add(createFadeInAnimator(animatedView.viewToAnimate))
                }
                // Passing the current translationY as the distance animates back to zero. Example:
                // a view at -350 animates from -350 to -350 - (-350) = 0. The toInt() truncation
                // can leave a fractional pixel.
                AnimationMode.SLIDE -> {
                    animators.add(
                        createSlideUpAnimator(
                            animatedView.viewToAnimate,
                            animatedView.viewToAnimate.translationY.toInt()
                        )
                    )
                }
                else -> {}
            }
        }

        for (animatedView in topViews) {
            when (animatedView.animationMode) {
                AnimationMode.FADE -> animators.add(createFadeInAnimator(animatedView.viewToAnimate))
                // The negated translationY brings the view back to zero. Example: a top view at
                // 1800 animates from 1800 to 1800 + (-1800) = 0.
                AnimationMode.SLIDE -> animators.add(
                    createSlideDownAnimator(
                        animatedView.viewToAnimate,
                        (-animatedView.viewToAnimate.translationY).toInt()
                    )
                )
                else -> {}
            }
        }
        // Everything starts at once, but the durations differ (250 ms fades, 300 ms slide up, 500
        // ms slide down), so onAnimationEnd fires after the longest child.
        animatorSet.playTogether(animators)
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    // `expanded` was cleared above, so the buttons are hidden unless
                    // showMapControls ran again in between.
                    if (!isSheetExpanded) {
                        for (fab in buttons) {
                            fab.hide()
                        }
                    }
                    // Padding, camera and gesture locks are applied when the animation starts, not
                    // at its end, so the map settles while the views move.
                    applyMapSettings(moveCamera)
                    super.onAnimationStart(animator)
                }

                override fun onAnimationEnd(animator: Animator) {
                    onHideComplete()
                    // True only if showMapControls was called before this set finished; then the
                    // buttons belong to the newer expanded state.
                    if (isSheetExpanded) {
                        for (fab in buttons) {
                            fab.show()
                        }
                    }
                    super.onAnimationEnd(animator)
                }

                @SuppressLint("RestrictedApi")
                override fun onAnimationCancel(animation: Animator) {
                    for (fab in buttons) {
                        fab.hide()
                    }
                    super.onAnimationCancel(animation)
                }
            }
        )
        animatorSet.start()
        // Markers are removed as soon as the animation starts rather than when it ends.
        MapHelper.removeMarkers(map, markers)
        markers.clear()
    }

    /**
     * Resets all registered views and the map to their collapsed state without animating.
     */
    fun resetControls() {
        // Unlike hideMapControls, this does not call onExpandedStateChanged or touch the bottom
        // sheet; it only sets views and the map directly.
        expanded = false
        val map = map
        if (map != null) MapHelper.disableMapInteractions(map)
        // Every visibility view is hidden regardless of its mode.
        for (animatedView in visibilityViews) {
            animatedView.viewToAnimate.visibility = View.GONE
        }
        for (animatedView in bottomViews) {
            when (animatedView.animationMode) {
                AnimationMode.FADE -> {
                    animatedView.viewToAnimate.alpha = 1f
                    animatedView.viewToAnimate.visibility = View.VISIBLE
                }
                // Zero is the resting offset that hideMapControls animates SLIDE views back to.
                AnimationMode.SLIDE -> animatedView.viewToAnimate.translationY = 0f
                else -> {}
            }
        }
        for (animatedView in topViews) {
            when (animatedView.animationMode) {
                // FADE top views are shown without animation here, while hideMapControls fades
                // them back in; the two paths end in the same visible state.
                AnimationMode.FADE -> {
                    animatedView.viewToAnimate.alpha = 1f
                    animatedView.viewToAnimate.visibility = View.VISIBLE
                }
                AnimationMode.SLIDE -> animatedView.viewToAnimate.translationY = 0f
                else -> {}
            }
        }
        for (fab in buttons) {
            fab.hide()
        }
        // Always recenters the camera, unlike hideMapControls, where the caller decides.
        applyMapSettings(moveCamera = true)
        MapHelper.removeMarkers(mapInstanceFetcher(), markers)
        markers.clear()
    }

    // Applies the collapsed look: the map padding, an optional camera move, no location button or
    // compass, and all gestures off. It also hides mapOverlay through ViewUtils.
    private fun applyMapSettings(moveCamera: Boolean) {
        map?.run {
            setPadding(0, topPadding, 0, bottomPadding)
            if (moveCamera) {
                // When neither host has a location, the camera falls back to the configured
                // default center and zoom instead of `zoom`.
                findCurrentLocation()?.let { location ->
                    MapHelper.moveCameraToLocation(this, location, zoom, true)
                } ?: run {
                    MapHelper.moveCameraToPosition(
                        this,
                        defaultLocation.defaultCenter,
                        defaultLocation.defaultZoom,
                        true
                    )
                }
            }
            uiSettings.setMyLocationButtonEnabled(false)
            uiSettings.setCompassEnabled(false)
            uiSettings.setAllGesturesEnabled(false)
        }
        ViewUtils.hide(mapOverlay)
    }

    /**************
     * Animations *
     **************/

    /**
     * Animation that fades [view] out and sets it to [View.GONE] when done.
     */
    private fun createFadeOutAnimator(view: View): ObjectAnimator {
        // Always starts from alpha 1, so a view that is already partly faded jumps to full opacity
        // first.
        val fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        fadeOutAnimator.addListener(HideOnEndListener(view))
        fadeOutAnimator.duration = FADE_OUT_DURATION
        return fadeOutAnimator
    }

    /**
     * Animation to restore [view] to full opacity
     */
    private fun createFadeInAnimator(view: View): ObjectAnimator {
        // Always starts from alpha 0, so a view that is already visible blinks to transparent
        // before fading back in.
        val fadeInAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        fadeInAnimator.addListener(ShowOnStartListener(view))
        fadeInAnimator.duration = FADE_IN_DURATION
        return fadeInAnimator
    }

    /**
     * Animation that moves [view] up by [distance] pixels.
     */
    private fun createSlideUpAnimator(view: View, distance: Int): ObjectAnimator {
        // The start value is read when the animator is built, not when it starts, so all animators
        // in one set use the offsets from the moment the transition was requested.
        val slideUpAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.translationY,
            view.translationY - distance
        )
        slideUpAnimator.duration = SLIDE_OUT_DURATION
        slideUpAnimator.interpolator = SLIDE_OUT_INTERPOLATOR
        // Starting another auto-cancelling ObjectAnimator on the same view and property cancels
        // this one, so a quick show-then-hide does not leave two slides fighting over
        // translationY.
        slideUpAnimator.setAutoCancel(true)
        return slideUpAnimator
    }

    // Moves [view] down by [distance] pixels over the longer slide-in duration.
    private fun createSlideDownAnimator(view: View, distance: Int): ObjectAnimator {
        val slideDownAnimator = ObjectAnimator.ofFloat(
            view,
            "translationY",
            view.translationY,
            view.translationY + distance
        )
        slideDownAnimator.duration = SLIDE_IN_DURATION
        slideDownAnimator.interpolator = SLIDE_IN_INTERPOLATOR
        slideDownAnimator.setAutoCancel(true)
        return slideDownAnimator
    }

    /**
     * Loads the stop markers onto the map while the map is expanded.
     */
    fun loadMarkers() {
        // Markers are synced only while expanded, and only when both a context and the fragment's
        // lifecycleScope are reachable; the scope always comes from the fragment, even when the
        // context comes from the activity.
        if (isMapReady) {
            hostContext?.let { context ->
                fragmentRef.get()?.lifecycleScope?.let { scope ->
                    MapHelper.syncStopMarkers(scope, context, this, markers, excludingTooltips, excludeNames)
                }
            }
        }
    }

    // Expands the map. It locks the bottom sheet, moves every registered view out of the way,
    // unlocks the map gestures and, at the end, decides which buttons to show based on `reset`.
    fun showMapControls(
        globalBottom: Int,
        mapPadding: Int,
        extraFade: Boolean,
        centerOnLocation: Boolean,
        reset: Boolean,
    ) {
        bottomSheet?.isDraggable = false
        expanded = true
        onExpandedStateChanged(expanded)
        val animatorSet = AnimatorSet()

        // maxOfOrNull yields null for an empty list, which is then passed through intOrZero. Every
        // SLIDE bottom view moves up by the same largest bottom edge. Example: bottoms 200 and 350
        // move both views up 350, so the lower one ends with its bottom at 0.
        val bottomsToTranslate = bottomViews.maxOfOrNull { it.viewToAnimate.bottom }.intOrZero()

        val visBottomsToTranslate =
            visibilityViews.maxOfOrNull { it.viewToAnimate.bottom }.intOrZero()

        // This is the largest distance from a top view's top edge to globalBottom. Example:
        // globalBottom 1800 and tops 0 and 100 give 1800, so both views slide down 1800 and the
        // higher one lands with its top at 1800.
        val topsToTranslate = topViews.maxOfOrNull {
            globalBottom - it.viewToAnimate.top
        }.intOrZero()

        val animators = mutableListOf<Animator>()
        if (extraFade) animators.add(
            createFadeInAnimator(
                mapFrame
            )
        )

        for (animatedView in bottomViews) {
            when (animatedView.animationMode) {
                AnimationMode.FADE -> {
                    animators.add(createFadeOutAnimator(animatedView.viewToAnimate))
                }
                AnimationMode.SLIDE -> {
                    animators.add(
                        createSlideUpAnimator(
                            animatedView.viewToAnimate,
                            bottomsToTranslate
                        )
                    )
                }
                else -> {}
            }
        }

        for (animatedView in visibilityViews) {
            // Visibility is set before building the animators, so SLIDE and NONE views, which get
            // no ShowOnStartListener, still appear.
            animatedView.viewToAnimate.visibility = View.VISIBLE
            when (animatedView.animationMode) {
                AnimationMode.FADE -> animators.add(createFadeInAnimator(animatedView.viewToAnimate))
                AnimationMode.SLIDE -> animators.add(
                    createSlideUpAnimator(
                        animatedView.viewToAnimate,
                        visBottomsToTranslate
                    )
                )
                else -> {}
            }
        }

        for (animatedView in topViews) {
            when (animatedView.animationMode) {
                AnimationMode.FADE -> animators.add(createFadeOutAnimator(animatedView.viewToAnimate))
                AnimationMode.SLIDE -> animators.add(
                    createSlideDownAnimator(
                        animatedView.viewToAnimate,
                        topsToTranslate
                    )
                )
                else -> {}
            }
        }

        animatorSet.playTogether(animators)
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    if (!isSheetExpanded) {
                        for (fab in buttons) {
                            fab.hide()
                        }
                    }
                    // INVISIBLE keeps the overlay's layout space while letting touches reach the
                    // map. Tilt is then switched off again after all gestures are enabled.
                    mapOverlay.visibility = View.INVISIBLE
                    map?.apply {
                        setPadding(0, mapPadding, 0, 0)
                        uiSettings.setAllGesturesEnabled(true)
                        uiSettings.setTiltGesturesEnabled(false)
                        uiSettings.setCompassEnabled(true)
                        // The camera only moves when both a location is known and centerOnLocation
                        // is set; otherwise it stays where it is.
                        findCurrentLocation()?.let { location ->
                            if (centerOnLocation)
                                MapHelper.moveCameraToLocation(
                                    this,
                                    location,
                                    zoom,
                                    resetOrientation = false
                                )
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    for (fab in buttons) {
                        fab.hide()
                    }
                    super.onAnimationCancel(animation)
                }

                override fun onAnimationEnd(animation: Animator) {

                    // If a hide started before this set ended, `expanded` is false and, without
                    // reset, no button is shown. With reset, only the button tagged
                    // MY_POSITION_TAG is shown, whatever the expanded state.
                    if (isSheetExpanded && !reset) {
                        for (fab in buttons) {
                            fab.show()
                        }
                    }
                    else if (reset) {
                        for (fab in buttons) {
                            if (fab.tag == MY_POSITION_TAG)
                                fab.show()
                            else
                                fab.hide()
                        }
                    }
                    super.onAnimationEnd(animation)
                }
            }
        )
        animatorSet.start()

        // The info window is set up right away, without waiting for the animation, and only when
        // both the map and a host context are available.
        map?.let { hostContext?.let { context -> MapHelper.initMarkerInfoWindow(it, context) } }
    }

    /************
     * Location *
     ************/

    private fun findCurrentLocation(): Location? =
        activityRef.get()?.location ?: fragmentRef.get()?.lastLocation

    fun cancelJob() {
        scopeJob?.cancel()
    }

    fun clearMarkers() {
        MapHelper.removeMarkers(map, markers)
        markers.clear()
    }

    // Replaces the whole padding, so the left, right and bottom values set earlier are reset to 0.
    // It does nothing when the map is null.
    fun setMapPaddingTop(padding: Int) = map?.setPadding(0, padding, 0, 0)
}
