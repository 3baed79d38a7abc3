/*
 * Holds two shared column names as public constants, where idColumn carries the same "_id" value
 * as BaseColumns._ID, behind a single INSTANCE and a private constructor.
 */
package se.tormevik.washington.ticket.storage;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class StorageColumns {
    @NotNull
    public static final String idColumn = "_id";
    @NotNull
    public static final String dataColumn = "data";
    public static final int parametersVersion = 0;
    @NotNull
    public static final StorageColumns INSTANCE = new StorageColumns();

    private StorageColumns() { }
}
