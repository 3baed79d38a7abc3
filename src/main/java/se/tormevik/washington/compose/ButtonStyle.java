/*
 * Four visual variants for buttons, two of them small, with getEntries exposing all four in
 * declaration order.
 */
package se.tormevik.washington.compose;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ButtonStyle {
    Primary,
    Border,
    PrimarySmall,
    BorderSmall;

    @NotNull
    public static EnumEntries<ButtonStyle> getEntries() {
        return ENTRIES;
    }

    /**
     * Built once from values() when the class loads, so every getEntries call returns the same
     * list.
     */
    private static final EnumEntries<ButtonStyle> ENTRIES = EnumEntriesKt.enumEntries(values());
}
