/*
 * Lists three screen orientation choices, each pairing an int returned by getScreenOrientation
 * with a string resource for its label, and offers all constants through a cached EnumEntries
 * list.
 */
package se.tormevik.washington.settings;

import androidx.annotation.StringRes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import se.ostgotatrafiken.washington.R;

public enum ScreenOrientation {
	/**
	 * The first argument is not the ordinal: PORTRAIT has ordinal 0 but value 1, and LANDSCAPE has
	 * ordinal 1 but value 0.
	 */
	PORTRAIT(1, R.string.settings_orientation_portrait),
	LANDSCAPE(0, R.string.settings_orientation_landscape),
	SYSTEM_DEFAULT(2, R.string.settings_orientation_system);
	
	@StringRes
	private final int description;
	private final int screenOrientation;
	
	ScreenOrientation(final int screenOrientation, @StringRes final int description) {
		this.screenOrientation = screenOrientation;
		this.description = description;
	}

	public final int getDescription() {
		return description;
	}

	public final int getScreenOrientation() {
		return screenOrientation;
	}

	public static EnumEntries<ScreenOrientation> getEntries() {
		return ENTRIES;
	}

	/**
	 * Built once from values() when the class initialises, so getEntries always returns the same
	 * list in declaration order.
	 */
	private static final EnumEntries<ScreenOrientation> ENTRIES = EnumEntriesKt.enumEntries(values());
}
