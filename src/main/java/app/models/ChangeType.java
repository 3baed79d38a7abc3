/*
 * Three change kinds that Gson reads and writes as the strings Add, Remove and Update, not as the
 * constant names.
 */
package app.models;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChangeType {
    @SerializedName("Add")
    ADD,
    @SerializedName("Remove")
    REMOVE,
    @SerializedName("Update")
    UPDATE;

    /**
     * Built once from values(); getEntries returns this same list on every call.
     */
    private static final EnumEntries<ChangeType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ChangeType> getEntries() {
        return $ENTRIES;
    }
}
