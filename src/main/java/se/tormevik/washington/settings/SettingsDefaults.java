/*
 * Final class with no members, so it gives callers nothing to read or call.
 */
package se.tormevik.washington.settings;

public final class SettingsDefaults {
}
