/*
 * Defines three log severities whose toString gives a short code, so ERROR prints as ERR. ENTRIES
 * is built once from values() and returned by getEntries.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LogLevel {
    ERROR("ERR"),
    WARNING("WARN"),
    INFO("INFO");

    private static final EnumEntries<LogLevel> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    private final String value;

    private LogLevel(String v) {
        this.value = v;
    }

    @Override
    @NonNull
    public String toString() {
        return this.value;
    }

    @NonNull
    public static EnumEntries<LogLevel> getEntries() {
        return ENTRIES;
    }
}
