/*
 * Carries one navigation argument, showDistance, for the closest-stops sheet, with true as its
 * default. The argument is read from a Bundle or a SavedStateHandle, written back to either, and
 * built or copied through the nested builder. Values live in an untyped map keyed by the argument
 * name, so whether the key is present matters as well as its value.
 */
package se.tormevik.washington;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ClosestStopsBottomSheetArgs implements NavArgs {
	private final HashMap arguments = new HashMap();

	private ClosestStopsBottomSheetArgs() {
	}

	@SuppressWarnings("unchecked")
	private ClosestStopsBottomSheetArgs(HashMap argumentsMap) {
		this.arguments.putAll(argumentsMap);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static ClosestStopsBottomSheetArgs fromBundle(@NonNull Bundle bundle) {
		ClosestStopsBottomSheetArgs __result = new ClosestStopsBottomSheetArgs();
		// Sets the class loader before reading so that values unparcel with this app's classes.
		bundle.setClassLoader(ClosestStopsBottomSheetArgs.class.getClassLoader());
		// A missing key takes the default true rather than failing.
		if (bundle.containsKey("showDistance")) {
			boolean showDistance = bundle.getBoolean("showDistance");
			__result.arguments.put("showDistance", showDistance);
		} else {
			__result.arguments.put("showDistance", true);
		}
		return __result;
	}

	@NonNull
	@SuppressWarnings("unchecked")
	public static ClosestStopsBottomSheetArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		ClosestStopsBottomSheetArgs __result = new ClosestStopsBottomSheetArgs();
		if (savedStateHandle.contains("showDistance")) {
			// The stored Boolean is unboxed directly into the local.
			boolean showDistance = savedStateHandle.get("showDistance");
			__result.arguments.put("showDistance", showDistance);
		} else {
			__result.arguments.put("showDistance", true);
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	public boolean getShowDistance() {
		return (boolean) arguments.get("showDistance");
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public Bundle toBundle() {
		Bundle __result = new Bundle();
		// Args built from an empty builder lack the key, and in that case the default true is
		// written.
		if (arguments.containsKey("showDistance")) {
			boolean showDistance = (boolean) arguments.get("showDistance");
			__result.putBoolean("showDistance", showDistance);
		} else {
			__result.putBoolean("showDistance", true);
		}
		return __result;
	}

	@SuppressWarnings("unchecked")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		SavedStateHandle __result = new SavedStateHandle();
		if (arguments.containsKey("showDistance")) {
			boolean showDistance = (boolean) arguments.get("showDistance");
			__result.set("showDistance", showDistance);
		} else {
			__result.set("showDistance", true);
		}
		return __result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ClosestStopsBottomSheetArgs that = (ClosestStopsBottomSheetArgs) object;
		// Two args are equal only if both hold the key or both lack it, and their values then
		// match.
		if (arguments.containsKey("showDistance") != that.arguments.containsKey("showDistance")) {
			return false;
		}
		if (getShowDistance() != that.getShowDistance()) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// For example, true gives 31 * 1 + 1 = 32 and false gives 31.
		result = 31 * result + (getShowDistance() ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ClosestStopsBottomSheetArgs{"
				+ "showDistance=" + getShowDistance()
				+ "}";
	}

	/**
	 * Builder that works on its own map. The copy constructor copies the original's entries, so
	 * changes made here leave the original untouched.
	 */
	public static final class ClosestStopsArgsBuilder {
		private final HashMap arguments = new HashMap();

		@SuppressWarnings("unchecked")
		public ClosestStopsArgsBuilder(@NonNull ClosestStopsBottomSheetArgs original) {
			this.arguments.putAll(original.arguments);
		}

		public ClosestStopsArgsBuilder() {
		}

		@NonNull
		public ClosestStopsBottomSheetArgs build() {
			// The private constructor copies the map, so later builder changes do not affect args
			// already built.
			ClosestStopsBottomSheetArgs result = new ClosestStopsBottomSheetArgs(arguments);
			return result;
		}

		@SuppressWarnings("unchecked")
		@NonNull
		public ClosestStopsArgsBuilder setShowDistance(boolean showDistance) {
			this.arguments.put("showDistance", showDistance);
			return this;
		}

		@SuppressWarnings("unchecked")
		public boolean getShowDistance() {
			return (boolean) arguments.get("showDistance");
		}
	}
}
