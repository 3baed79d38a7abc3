/*
 * A base for fragments that need the device location: it forwards each location query and request
 * to the hosting activity. It captures the activity as a LocationFragmentListener in onAttach and
 * drops it in onDetach, so every query answers false or null while the fragment is detached. In
 * onCreateView it watches the shared activity-scoped view model for permission-dialog events. It
 * opens the dialog only once this fragment's destinationId is current, and passes the dialog's
 * boolean result back to the view model. Subclasses that supply a mapView have the map's lifecycle
 * calls forwarded from the matching fragment callbacks.
 */
package se.tormevik.washington.fragment

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.google.android.gms.maps.MapView
import se.ostgotatrafiken.washington.R.string
import se.tormevik.washington.ScreenViewModel
import se.tormevik.washington.activity.base.BackPressHandler
import se.tormevik.washington.activity.base.LocationPermissionActivity
import se.tormevik.washington.injection.AppContainer

/**
 * This one constant is the fragment-result request key the dialog answers on, the key of the
 * boolean read out of that result, and the value handed to the dialog as negativeActionString.
 */
private const val RESULT_KEY = "requested location permission dialog"

abstract class LocationFragment : WashingtonBaseFragment() {
	private val viewModelByActivityViewModels: ScreenViewModel by activityViewModels<ScreenViewModel>()
	/**
	 * Non-null only between onAttach and onDetach; every delegating member below falls back to
	 * false or null while it is null.
	 */
	private var host: LocationFragmentListener? = null

	abstract val mapView: MapView?

	private val viewModel: ScreenViewModel
		get() = viewModelByActivityViewModels

	/**
	 * Id in the navigation graph; the permission dialog is opened only while this is the current
	 * destination.
	 */
	protected abstract val destinationId: Int

	fun addLocationListener(locationListener: LocationPermissionActivity.LocationStateListener?) {
		host?.addLocationListener(locationListener)
	}

	fun removeLocationListener(locationListener: LocationPermissionActivity.LocationStateListener?) {
		host?.removeLocationListener(locationListener)
	}

	protected fun setLocationHandler(handler: BackPressHandler?) {
		host?.addLocationHandler(handler)
	}

	open fun requestLocation(showDialogBeforeRequest: Boolean, forceRequest: Boolean) {
		host?.requestLocation(showDialogBeforeRequest, forceRequest)
	}

	fun isPermissionGranted(): Boolean = host?.hasLocationPermission() ?: false
	
	val lastLocation: Location?
		get() = host?.location
	
	fun isLocationServiceOn(): Boolean = host?.isLocationServiceOn() ?: false
	
	fun isLocationReady(): Boolean = host?.isLocationReady() ?: false
	
	protected fun updateLocationInfoView(
		infoText: TextView,
		updateButton: Button,
		updateView: View
	): Boolean =
		host?.updateLocationInfoView(infoText, updateButton, updateView)
			?: false

	override fun onAttach(context: Context) {
		super.onAttach(context)
		try {
			host = context as LocationFragmentListener
		} catch (ex: ClassCastException) {
			throw ClassCastException(
				"Fragment " + this + " must implement " + LocationFragmentListener::class.java.simpleName
			)
		}
	}

	@CallSuper
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		// Observed with viewLifecycleOwner, so the observer goes away with the view and is added
		// again on each onCreateView; the navigation itself waits until destinationId is current.
		viewModel.showLocationPermissionDialogEvent().observe(viewLifecycleOwner) {
			runOnFragmentDestination(destinationId) { controller ->
				controller.navigate(
					AppContainer.dialogDirections(
						message = getString(string.location_allow_message),
						title = getString(string.location_allow_title),
						isCancelable = true,
						positiveActionStringRes = getString(string.continue_button_caption),
						negativeActionString = RESULT_KEY,
						iconRes = string.no_thanks_negative_button
					)
				)
			}
		}
		// Registered on the activity's fragment manager but bound to this fragment's lifecycle; a
		// result bundle without the key reads as false, the default of Bundle.getBoolean.
		activity?.supportFragmentManager?.setFragmentResultListener(
			RESULT_KEY,
			this@LocationFragment
		) { _, result ->
			onPermissionDialogResult(result)
		}
		return super.onCreateView(inflater, container, savedInstanceState)
	}

	private fun onPermissionDialogResult(result: Bundle) {
		viewModel.onLocationPermissionDialogResult(result.getBoolean(RESULT_KEY))
	}

	override fun onDetach() {
		host = null
		super.onDetach()
	}

	/**
	 * The teardown callbacks (onDestroyView, onStop, onPause, onLowMemory) tell the map first and
	 * then call super, while onStart and onResume call super first, so the map only runs while the
	 * fragment is active.
	 */
	@CallSuper
	override fun onDestroyView() {
		mapView?.onDestroy()
		super.onDestroyView()
	}

	@CallSuper
	override fun onLowMemory() {
		mapView?.onLowMemory()
		super.onLowMemory()
	}

	@CallSuper
	override fun onResume() {
		super.onResume()
		mapView?.onResume()
	}

	@CallSuper
	override fun onStart() {
		super.onStart()
		// The screen in front tells the host whether location is on (see isLocationServiceOn).
		setLocationHandler { isLocationReady() }
		mapView?.onStart()
	}

	@CallSuper
	override fun onStop() {
		mapView?.onStop()
		super.onStop()
	}

	@CallSuper
	override fun onPause() {
		mapView?.onPause()
		super.onPause()
	}

	/**
	 * Read from AppContainer rather than the host, so it still works while the fragment is
	 * detached.
	 */
	val locationObservable3: LiveData<Location>
		get() = AppContainer.locationProvider.locationObservable

	interface LocationFragmentListener {
		fun addLocationListener(locationStateListener: LocationPermissionActivity.LocationStateListener?)
		fun removeLocationListener(locationStateListener: LocationPermissionActivity.LocationStateListener?)
		fun hasLocationPermission(): Boolean
		fun isLocationServiceOn(): Boolean
		fun isLocationReady(): Boolean
		fun requestLocation(
			showDialogBeforeRequest: Boolean,
			forceRequest: Boolean
		)

		fun addLocationHandler(backPressHandler: BackPressHandler?)
		val location: Location?
		fun updateLocationInfoView(
			titleTextView: TextView,
			enableLocationImageView: Button,
			locationProgressBar: View
		): Boolean
	}
}
