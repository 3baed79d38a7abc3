/*
 * Final class with no members, holding no state and defining nothing.
 */
package se.tormevik.washington.dialog;

public final class SpareDialogArgs {
}
