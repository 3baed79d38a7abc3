/*
 * Carries two boolean arguments for the zone picker fragment, each defaulting to false. fromBundle
 * and fromSavedStateHandle read both and always store both keys. toBundle and toSavedStateHandle
 * write both back, so a missing key and an explicit false look the same after a round trip.
 * Builder fills its own map, which is copied into each built instance. Equality goes by each key's
 * presence and value.
 */
package se.tormevik.washington.ticket.zonepicker;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ZonePickerFragmentArgs implements NavArgs {
	@SuppressWarnings("unused")
	private final HashMap arguments = new HashMap();

	@SuppressWarnings("unused")
	static HashMap getValues(ZonePickerFragmentArgs zonePickerFragmentArgs) {
		return zonePickerFragmentArgs.arguments;
	}

	private ZonePickerFragmentArgs() {
	}

	@SuppressWarnings("unused")
	private ZonePickerFragmentArgs(HashMap args) {
		arguments.putAll(args);
	}

	@SuppressWarnings("unused")
	@NonNull
	public static ZonePickerFragmentArgs fromBundle(@NonNull Bundle bundle) {
		ZonePickerFragmentArgs result = new ZonePickerFragmentArgs();
		// Set before reading so the bundle unparcels its contents with this class's loader.
		bundle.setClassLoader(ZonePickerFragmentArgs.class.getClassLoader());
		// A missing key stores false, so both keys are present afterwards.
		if (bundle.containsKey("popTicketConfigurator")) {
			boolean popTicketConfigurator = bundle.getBoolean("popTicketConfigurator");
			result.arguments.put("popTicketConfigurator", popTicketConfigurator);
		} else {
			result.arguments.put("popTicketConfigurator", false);
		}
		if (bundle.containsKey("includeOptionalCityZones")) {
			boolean includeOptionalCityZones = bundle.getBoolean("includeOptionalCityZones");
			result.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
		} else {
			result.arguments.put("includeOptionalCityZones", false);
		}
		return result;
	}

	@SuppressWarnings("unused")
	@NonNull
	public static ZonePickerFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
		ZonePickerFragmentArgs result = new ZonePickerFragmentArgs();
		if (savedStateHandle.contains("popTicketConfigurator")) {
			// The stored value must be a non-null Boolean for the unboxing here to succeed.
			boolean popTicketConfigurator = savedStateHandle.get("popTicketConfigurator");
			result.arguments.put("popTicketConfigurator", popTicketConfigurator);
		} else {
			result.arguments.put("popTicketConfigurator", false);
		}
		if (savedStateHandle.contains("includeOptionalCityZones")) {
			boolean includeOptionalCityZones = savedStateHandle.get("includeOptionalCityZones");
			result.arguments.put("includeOptionalCityZones", includeOptionalCityZones);
		} else {
			result.arguments.put("includeOptionalCityZones", false);
		}
		return result;
	}

	@SuppressWarnings("unused")
	public boolean getPopTicketConfigurator() {
		// Unboxes with no default. An instance from a Builder that never set this key throws
		// NullPointerException here. The same happens in equals, hashCode and toString, which call
		// the getters.
		return (boolean) arguments.get("popTicketConfigurator");
	}

	@SuppressWarnings("unused")
	public boolean getIncludeOptionalCityZones() {
		return (boolean) arguments.get("includeOptionalCityZones");
	}

	@SuppressWarnings("unused")
	@NonNull
	public Bundle toBundle() {
		Bundle result = new Bundle();
		// The missing-key branch matters only for Builder-made instances; both keys are written
		// either way.
		if (arguments.containsKey("popTicketConfigurator")) {
			boolean popTicketConfigurator = (boolean) arguments.get("popTicketConfigurator");
			result.putBoolean("popTicketConfigurator", popTicketConfigurator);
		} else {
			result.putBoolean("popTicketConfigurator", false);
		}
		if (arguments.containsKey("includeOptionalCityZones")) {
			boolean includeOptionalCityZones = (boolean) arguments.get("includeOptionalCityZones");
			result.putBoolean("includeOptionalCityZones", includeOptionalCityZones);
		} else {
			result.putBoolean("includeOptionalCityZones", false);
		}
		return result;
	}

	@SuppressWarnings("unused")
	@NonNull
	public SavedStateHandle toSavedStateHandle() {
		SavedStateHandle result = new SavedStateHandle();
		if (arguments.containsKey("popTicketConfigurator")) {
			boolean popTicketConfigurator = (boolean) arguments.get("popTicketConfigurator");
			result.set("popTicketConfigurator", popTicketConfigurator);
		} else {
			result.set("popTicketConfigurator", false);
		}
		if (arguments.containsKey("includeOptionalCityZones")) {
			boolean includeOptionalCityZones = (boolean) arguments.get("includeOptionalCityZones");
			result.set("includeOptionalCityZones", includeOptionalCityZones);
		} else {
			result.set("includeOptionalCityZones", false);
		}
		return result;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		ZonePickerFragmentArgs that = (ZonePickerFragmentArgs) object;
		// Presence is compared before value, so a key set in one instance and absent in the other
		// makes them unequal.
		if (arguments.containsKey("popTicketConfigurator") != that.arguments.containsKey("popTicketConfigurator")) {
			return false;
		}
		if (getPopTicketConfigurator() != that.getPopTicketConfigurator()) {
			return false;
		}
		if (arguments.containsKey("includeOptionalCityZones") != that.arguments.containsKey("includeOptionalCityZones")) {
			return false;
		}
		if (getIncludeOptionalCityZones() != that.getIncludeOptionalCityZones()) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int result = 1;
		// Example: popTicketConfigurator true and includeOptionalCityZones false give 31 * (31 * 1
		// + 1) + 0 = 992.
		result = 31 * result + (getPopTicketConfigurator() ? 1 : 0);
		result = 31 * result + (getIncludeOptionalCityZones() ? 1 : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ZonePickerFragmentArgs{"
				+ "popTicketConfigurator=" + getPopTicketConfigurator()
				+ ", includeOptionalCityZones=" + getIncludeOptionalCityZones()
				+ "}";
	}

	@SuppressWarnings("unused")
	public static final class Builder {
		@SuppressWarnings("unused")
		private final HashMap arguments = new HashMap();

		/**
		 * Copies the current mappings, so edits here leave the original unchanged.
		 */
		public Builder(@NonNull ZonePickerFragmentArgs original) {
			arguments.putAll(original.arguments);
		}

		/**
		 * Starts empty; unlike fromBundle, it fills in no defaults.
		 */
		public Builder() {
		}

		@NonNull
		@SuppressWarnings("unused")
		public ZonePickerFragmentArgs build() {
			ZonePickerFragmentArgs result = new ZonePickerFragmentArgs(arguments);
			return result;
		}

		@NonNull
		@SuppressWarnings("unused")
		public Builder setPopTicketConfigurator(boolean popTicketConfigurator) {
			arguments.put("popTicketConfigurator", popTicketConfigurator);
			return this;
		}

		@NonNull
		@SuppressWarnings("unused")
		public Builder setIncludeOptionalCityZones(boolean includeOptionalCityZones) {
			arguments.put("includeOptionalCityZones", includeOptionalCityZones);
			return this;
		}

		@SuppressWarnings("unused")
		public boolean getPopTicketConfigurator() {
			// Throws NullPointerException until the matching setter has run.
			return (boolean) arguments.get("popTicketConfigurator");
		}

		@SuppressWarnings("unused")
		public boolean getIncludeOptionalCityZones() {
			return (boolean) arguments.get("includeOptionalCityZones");
		}
	}
}
