/*
 * Extension helpers that run navigation work on a fragment's NavController only when it can be
 * done. Each Fragment variant goes through navigateSafely, which posts to the activity's UI thread
 * and checks isAdded. Several then wait for a given destination id: they run at once when it is
 * already current, or else register a one-shot destination listener. runWhenDestinationOrPop also
 * pops the back stack toward that destination and can run the callback directly when the pop
 * fails.
 */
package se.tormevik.washington.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import se.tormevik.utilities.Logger

/**
 * Runs [callback] at most once: when [destinationId] becomes the current destination,
 * or, if popping back to it fails and [popOnFailure] is set, right away.
 */
fun NavController.runWhenDestinationOrPop(
	destinationId: Int,
	popOnFailure: Boolean = false,
	callback: (NavController) -> Any?
) {
	// Both the destination listener and the pop-failure branch can reach the callback; this flag
	// limits it to one call, and the listener stays registered after the fallback has run.
	var invoked = false
	fun invokeOnce() {
		if (invoked) return
		invoked = true
		callback(this)
	}
	runWhenDestinationMatches(destinationId) { invokeOnce() }
	// Skipped when the destination was already current. A successful pop fires the listener; if
	// the id is not on the back stack, popBackStack returns false, and the callback then runs on
	// the current destination only when popOnFailure is set.
	if (!invoked && popBackStack(destinationId, inclusive = false).not() && popOnFailure) {
		invokeOnce()
	}
}

/**
 * Drops the navigation when the current destination is null or another screen, so directions built
 * for one screen are never applied from a different one.
 */
fun NavController.navigateIfCurrent(destinationId: Int, navDirections: NavDirections) {
	currentDestination?.let {
		if (it.id == destinationId) {
			navigate(navDirections)
		}
	}
}

fun Fragment.runOnFragmentDestination(destinationId: Int, callback: (NavController) -> Any?) {
	navigateSafely {
		it.runWhenDestinationMatches(destinationId, callback)
	}
}

fun Fragment.navigateToDestination(destinationId: Int, navDirections: NavDirections) {
	runOnFragmentDestination(destinationId) { controller ->
		controller.navigateIfCurrent(destinationId, navDirections)
	}
}

fun Fragment.navigateSafelyToDestination(destinationId: Int, navDirections: NavDirections) {
	navigateSafely { controller ->
		controller.navigateIfCurrent(destinationId, navDirections)
	}
}

fun Fragment.navigateSafely(navDirections: NavDirections) {
	navigateSafely { controller ->
		controller.navigate(navDirections)
	}
}

fun Fragment.navigateSafely(callback: (NavController) -> Any?) {
	// With no activity nothing runs and nothing is logged; isAdded is checked only when the posted
	// block actually runs.
	activity?.runOnUiThread {
		invokeIfAdded(callback)
	}
}

private fun Fragment.invokeIfAdded(callback: (NavController) -> Any?) {
	if (isAdded) {
		callback(findNavController())
	} else {
		Logger.warn("NavigationUtils", "${this::class.java.simpleName} is not added to the activity.")
	}
}

fun Fragment.navigateWhenAvailable(destinationId: Int, navDirections: NavDirections) {
	runWhenDestinationOrPopFragment(destinationId, callback = { controller ->
		controller.navigate(navDirections)
	})
}

fun Fragment.runWhenDestinationOrPopFragment(
	destinationId: Int,
	popOnFailure: Boolean = false,
	callback: (NavController) -> Any?
) {
	navigateSafely { controller ->
		controller.runWhenDestinationOrPop(destinationId, popOnFailure, callback)
	}
}

fun Fragment.popBackStackSafely() {
	navigateSafely {
		it.popBackStack()
	}
}

fun Fragment.popBackStackToSafely(destinationId: Int, inclusive: Boolean) {
	navigateSafely {
		it.popBackStack(destinationId, inclusive)
	}
}

private fun NavController.runWhenDestinationMatches(
	destinationId: Int,
	callback: (NavController) -> Any?
) {
	currentDestination?.let {
		if (destinationId == it.id) {
			callback(this)
			return
		}
	}
	addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
		override fun onDestinationChanged(
			controller: NavController,
			destination: NavDestination,
			arguments: Bundle?
		) {
			if (destination.id == destinationId) {
				// Removed before calling back, so a navigation done inside the callback cannot
				// reach this listener again.
				removeOnDestinationChangedListener(this)
				callback(this@runWhenDestinationMatches)
			}
		}
	})
}
