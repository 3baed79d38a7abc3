/*
 * Empty final class with no declared fields or methods, so it carries no behavior.
 */
package se.tormevik.washington.dialog;

public final class DialogPlaceholder {}
