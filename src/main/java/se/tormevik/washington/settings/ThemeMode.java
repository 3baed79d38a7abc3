/*
 * Binds each of three theme choices to an AppCompatDelegate night-mode constant and a string
 * resource id, read back through getMode and getDescription.
 */
package se.tormevik.washington.settings;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDelegate;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import se.ostgotatrafiken.washington.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public enum ThemeMode {
	LIGHT(AppCompatDelegate.MODE_NIGHT_NO, R.string.theme_light),
	DARK(AppCompatDelegate.MODE_NIGHT_YES, R.string.theme_dark),
	THEME_DEFAULT(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, R.string.theme_default);

	// Built once from values() when the class initializes. getEntries returns this same shared
	// list every time instead of a fresh array.
	private static final EnumEntries<ThemeMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
	private final int description;
	private final int mode;

	// Takes the mode first and the description second, matching the argument order of each
	// constant above.
	ThemeMode(@AppCompatDelegate.NightMode int mode, @StringRes int description) {
		this.mode = mode;
		this.description = description;
	}

	public final int getDescription() {
		return this.description;
	}

	public final int getMode() {
		return this.mode;
	}

	public static EnumEntries<ThemeMode> getEntries() {
		return $ENTRIES;
	}
}
