/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package se.tormevik.washington.settings;

public final class EmptySettingsHolder2 {}
