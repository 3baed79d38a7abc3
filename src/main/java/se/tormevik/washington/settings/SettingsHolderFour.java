/*
 * Declares an empty final class with no fields or methods.
 */
package se.tormevik.washington.settings;

public final class SettingsHolderFour {
}
