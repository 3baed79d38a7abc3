/*
 * Priority levels that Gson maps to the JSON strings 2, 1 and 0.
 */
package app.models;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum Priority {
    /**
     * Declared highest first, so ordinal() runs opposite to the wire value: HIGH has ordinal 0 but
     * serializes as 2.
     */
    @SerializedName("2")
    HIGH,
    @SerializedName("1")
    MEDIUM,
    @SerializedName("0")
    LOW;

    private static final EnumEntries<Priority> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<Priority> getEntries() {
        return $ENTRIES;
    }
}
