/*
 * Adds a live vehicle map to a dashboard screen. attach inflates a start button into the host's
 * top container, inflates the top and bottom controller layouts, and builds a
 * VehicleBottomSheetController over the host container. openVehicleMap fades the button out, shows
 * the controller containers, hides the host's child views, binds the GoogleMap to the controller
 * and reloads markers whenever the camera goes idle. Lifecycle callbacks switch the shared
 * startButtonEnabled flag, which drives the button's visibility. They also set mapOpenedAt so that
 * detach or unbind can report a time-spent bucket.
 */
package se.tormevik.washington.uiextension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.GoogleMap
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.Logger
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.VehicleOnMapConfiguration
import se.tormevik.washington.VehicleBottomSheetController
import se.tormevik.washington.data.dataprovider.LinePathRepository
import se.tormevik.washington.fragment.showToast
import se.tormevik.washington.utils.ViewUtils
import se.tormevik.washington.view.PulsatingButton
import se.tormevik.washington.view.keyboardHeight

class VehicleOnMapDashboardUiExtender(private val configuration: VehicleOnMapConfiguration) : IDashboardUiExtension {

    companion object {
        private val TAG = VehicleOnMapDashboardUiExtender::class.java.simpleName
        private const val FADE_DURATION_MS = 250L
    }

    /**
     * Read only by updateStartButtonVisibility: true shows the button, false hides it as GONE.
     */
    private var startButtonEnabled: Boolean = false
    private var startButton: View? = null
    /**
     * Null until createMapController succeeds and again after onDestroy, so every use is null-safe
     * and is skipped in those windows.
     */
    private var mapController: VehicleBottomSheetController? = null
    /**
     * NTP time in milliseconds when a map session began. 0 means no open session, so
     * trackTimeSpent reports a session at most once.
     */
    private var mapOpenedAt: Long = 0

    /**
     * Reports false while no controller exists.
     */
    override fun isAttached(): Boolean = mapController?.isAttached ?: false

    /**
     * Consumed only when the controller is attached and itself handles the press; otherwise false
     * lets the host handle back.
     */
    override fun handleBackPress(): Boolean = isAttached() && mapController?.onBackPressed() == true

    override fun openVehicleMap(host: MapScreenHost, coroutineScope: CoroutineScope) = attachWithScope(host, coroutineScope)

    /**
     * Inflates with attachToRoot false and then calls addView, so each view gets its parent's
     * layout params and is added only once. A missing container is skipped silently, and the
     * bottom layout's root must be a CoordinatorLayout for the cast.
     */
    private fun inflateControllers(extension: MapScreenHost) {
        val inflater = LayoutInflater.from(extension.appContext)

        extension.secondaryContainer?.let {
            val view = inflater.inflate(
                R.layout.vehicle_on_map_top_controller,
                it,
                false
            )
            it.addView(view)
        }

        extension.bottomContainer?.let {
            val view = inflater.inflate(
                R.layout.vehicle_on_map_bottom_controller,
                it,
                false
            ) as CoordinatorLayout
            it.addView(view)
        }
    }

    /**
     * The button is added hidden and appears only after pause, stop or detach enable it. Its top
     * margin is pushed down by the status bar height, which can only be read from rootWindowInsets
     * once the parent is attached.
     */
    private fun addStartButton(extension: MapScreenHost, coroutineScope: CoroutineScope) {
        val inflater = LayoutInflater.from(extension.appContext)

        extension.topContainer?.let { parent ->
            val view = inflater.inflate(
                R.layout.vehicle_on_map_dashboard_start_button,
                parent,
                false
            )
            startButton = view

            parent.addView(view)
            view?.let {
                startButtonEnabled = false
                val button: PulsatingButton? = it.findViewById(R.id.vehicleOnMapStartButton)
                button?.let {
                    it.setImageResource(configuration.vehicleIcon.fpkButtonIcon)
                }
            }

            updateStartButtonVisibility()

            if (ViewCompat.isAttachedToWindow(parent)) {
                // The parent is already attached, and we can manipulate it
                val statusBars: Insets? =
                    parent.rootWindowInsets?.let { windowInsets ->
                        WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                            .getInsets(WindowInsetsCompat.Type.statusBars())
                    }
                // Example: a top margin of 16 px with a 24 px status bar inset becomes 40 px.
                val statusBarHeight = statusBars?.top.intOrZero()
                val paddedLayoutParams: ViewGroup.MarginLayoutParams? = startButton?.layoutParams as? ViewGroup.MarginLayoutParams
                paddedLayoutParams?.setMargins(
                    paddedLayoutParams.leftMargin,
                    paddedLayoutParams.topMargin + statusBarHeight,
                    paddedLayoutParams.rightMargin,
                    paddedLayoutParams.bottomMargin
                )

                // Since the parent is not gone, and the reference to the padded layout params is
                // still the same, we add them back to the child
                startButton?.let {
                    // Reassigning the params makes the view lay out again with the new margin.
                    it.layoutParams = paddedLayoutParams
                }
            } else {
                // The listener removes itself on the first attach, so the inset is added only
                // once; repeated attaches would otherwise keep stacking it.
                parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // Remove listener since we don't need to listen for the attach state anymore
                        parent.removeOnAttachStateChangeListener(this)
                        val statusBars: Insets? =
                            parent.rootWindowInsets?.let { windowInsets ->
                                WindowInsetsCompat.toWindowInsetsCompat(windowInsets)
                                    .getInsets(WindowInsetsCompat.Type.statusBars())
                            }
                        val statusBarHeight = statusBars?.top.intOrZero()
                        val paddedLayoutParams: ViewGroup.MarginLayoutParams? =
                            startButton?.layoutParams as? ViewGroup.MarginLayoutParams
                        paddedLayoutParams?.setMargins(
                            paddedLayoutParams.leftMargin,
                            paddedLayoutParams.topMargin + statusBarHeight,
                            paddedLayoutParams.rightMargin,
                            paddedLayoutParams.bottomMargin
                        )

                        startButton?.let {
                            it.layoutParams = paddedLayoutParams
                        }

                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        // not used
                    }
                })
            }
        } ?: Logger.info(
            TAG,
            "Missing parent, the layout has changed for the dashboard map frame"
        )
    }

    /**
     * Fades to transparent over FADE_DURATION_MS, then onFadeEnd hides the button.
     */
    private fun animateStartButtonOut() {
        startButton?.let { buttonToFadeOut ->
            buttonToFadeOut
                .animate()
                .alpha(0f)
                .setDuration(FADE_DURATION_MS)
                .withEndAction {
                    onFadeEnd(buttonToFadeOut)
                }
        }
    }

    private fun onFadeEnd(buttonToFadeOut: View) {
        setStartButtonEnabled(false)
        // Alpha goes back to 1 so the button is fully opaque the next time it is made visible.
        buttonToFadeOut.setAlpha(1f)
    }

    /**
     * With a null map, mapOpenedAt is left unchanged and the controller stays unbound.
     */
    private fun initMap(map: GoogleMap?, coroutineScope: CoroutineScope) {
        if (map == null) {
            return
        }

        mapOpenedAt = NtpTimeManager.getInstance().now().time
        mapController?.bindMap(map, coroutineScope)
    }

    /**
     * Buckets whole seconds: 45 s gives bucket 2, exactly 60 s still gives bucket 2, and 10 s
     * gives bucket 1.
     */
    private fun trackTimeSpent(dashboardFragmentExtension: MapScreenHost) {
        if (mapOpenedAt == 0L) {
            return
        }

        val timeSpent = TimeUnit.MILLISECONDS.toSeconds(
            NtpTimeManager.getInstance().now().time - mapOpenedAt
        )

        val label = when {
            timeSpent > 60 -> {
                R.string.label_live_map_time_spent_bucket_3
            }

            timeSpent > 10 -> {
                R.string.label_live_map_time_spent_bucket_2
            }

            else -> {
                R.string.label_live_map_time_spent_bucket_1
            }
        }

        showToast(
            R.string.category_live_map,
            R.string.action_live_map_time_spent,
            label
        )
        // Cleared so that a later detach or unbind does not report the same session again.
        mapOpenedAt = 0
    }

    /**
     * Needs both the container and a host activity; otherwise mapController keeps its previous
     * value. The loading callback passes the negation of isLoading to setLoading.
     */
    private fun createMapController(extension: MapScreenHost) {
        val container = extension.container ?: return
        if (extension.hostActivity == null) return
        mapController = VehicleBottomSheetController(
            container,
            this.configuration,
            { errorMessage ->
                extension.container?.let {
                    extension.showMessage(it, errorMessage)
                }
            },
            { isLoading: Boolean ->
                extension.setLoading(!isLoading)
            }
        )
    }

    /**
     * The start button, the controller layouts and the controller are set up in turn; setUpMap
     * later relies on all three.
     */
    override fun attach(dashboardFragmentExtension: MapScreenHost, coroutineScope: CoroutineScope) {
        addStartButton(dashboardFragmentExtension, coroutineScope)
        inflateControllers(dashboardFragmentExtension)
        createMapController(dashboardFragmentExtension)
    }

    override fun attachWithScope(dashboardFragmentExtension: MapScreenHost, coroutineScope: CoroutineScope) {
        this.setUpMap(dashboardFragmentExtension, coroutineScope)
    }

    /**
     * pause and stop show the start button, and resume hides it.
     */
    override fun pause() {
        setStartButtonEnabled(true)
    }

    override fun clear() {
        LinePathRepository.getInstance().clearCache()
    }

    /**
     * Resets the controller, shows the button again and reports the session time.
     */
    override fun detach(dashboardFragmentExtension: MapScreenHost) {
        mapController?.reset()
        setStartButtonEnabled(true)
        trackTimeSpent(dashboardFragmentExtension)
    }

    /**
     * The timer restarts only when the sheet is expanded. A bind with a collapsed sheet therefore
     * leaves mapOpenedAt as it was.
     */
    override fun bind(dashboardFragmentExtension: MapScreenHost) {
        mapController?.onResume()
        if (dashboardFragmentExtension.viewHost?.isSheetExpanded == true) {
            mapOpenedAt = NtpTimeManager.getInstance().now().time
        }
    }

    override fun resume() {
        setStartButtonEnabled(false)
    }

    override fun stop() {
        setStartButtonEnabled(true)
    }

    override fun unbind(dashboardFragmentExtension: MapScreenHost) {
        mapController?.pauseUpdates()
        trackTimeSpent(dashboardFragmentExtension)
    }

    /**
     * Later host lookups and both camera listeners go through the WeakReference, so the map's
     * listeners do not keep the host alive. The bottom map padding uses the container height and
     * keyboardHeight.
     */
    private fun setUpMap(extension: MapScreenHost, coroutineScope: CoroutineScope) {
        val extensionRef = WeakReference(extension)

        this.animateStartButtonOut()
        extension.dismiss()
        val map = extensionRef.get()?.map
        extension.bottomContainer?.let { container -> ViewUtils.show(container) }
        extension.secondaryContainer?.let { container -> ViewUtils.show(container) }

        val viewHost = extensionRef.get()?.viewHost
        viewHost?.showMapControls(
            globalBottom = extensionRef.get()?.container?.height.intOrZero(),
            mapPadding = keyboardHeight,
            extraFade = false,
            centerOnLocation = true,
            reset = true
        )

        // The controller's vertical translation becomes the map's top padding, truncated to Int
        // (120.7 gives 120).
        mapController?.setTranslationYListener { paddingTop ->
            viewHost?.setMapPaddingTop(paddingTop.toInt())
        }

        this.initMap(
            map = map,
            coroutineScope = coroutineScope
        )

        extensionRef
            .get()
            ?.childViews
            ?.forEach { view ->
                view?.let { ViewUtils.hide(it) }
            }

        // Any camera movement cancels the view host's pending job.
        map?.setOnCameraMoveStartedListener { reason ->
            extensionRef.get()?.viewHost?.cancelJob()
        }

        map?.setOnCameraIdleListener {
            extensionRef.get()?.let { extension ->
                refreshPanel(extension)
            }
        }

        extensionRef.get()?.setTitleRes(R.string.screen_live_map_dashboard)
        // Loads markers once now; after this, only camera idle events trigger reloads.
        extensionRef.get()?.let { extension ->
            refreshPanel(extension)
        }
    }

    private fun setStartButtonEnabled(enable: Boolean) {
        startButtonEnabled = enable
        updateStartButtonVisibility()
    }

    private fun refreshPanel(extension: MapScreenHost) {
        extension.viewHost?.loadMarkers()
    }

    /**
     * Visibility is applied both to the inflated root and to the PulsatingButton inside it.
     */
    private fun updateStartButtonVisibility() {
        val newVisibility = if (startButtonEnabled) View.VISIBLE else View.GONE

        startButton?.let {
            it.visibility = newVisibility

            val button = it.findViewById<PulsatingButton>(R.id.vehicleOnMapStartButton)
            button?.let {
                it.visibility = newVisibility
            }
        }
    }

    /**
     * Drops the button and tears down the controller, after which lifecycle calls skip both.
     */
    override fun onDestroy() {
        startButton = null
        mapController?.onDestroy()
        mapController = null
    }
}
