/*
 * Three fixed constants, each pairing an int value with a position in a UI ordering; getEntries
 * exposes them as a Kotlin entries list.
 */
package se.tormevik.washington.search;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayDuration {
    SHORT(500, 0),
    DEFAULT(2000, 1),
    LONG(5000, 2);
    
    private final int uiPosition;
    private final int value;

    public final int getUiPosition() {
        return this.uiPosition;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Arguments arrive as (value, uiPosition), so DEFAULT(2000, 1) stores value 2000 and
     * uiPosition 1, the reverse of the field declaration order.
     */
    private DisplayDuration(int value2, int uiPosition2) {
        this.value = value2;
        this.uiPosition = uiPosition2;
    }

    @NotNull
    public static EnumEntries<DisplayDuration> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
