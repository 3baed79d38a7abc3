/*
 * Immutable value that pairs a grouping flag with a string resource id for a tab header, with
 * copy, equals, hashCode and toString defined over both fields.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public final class VehicleTab {
    private final boolean groupBySubtype;

    private final int header;

    public VehicleTab(boolean groupBySubtype, @StringRes int header) {
        this.groupBySubtype = groupBySubtype;
        this.header = header;
    }

    // Each set bit in mask keeps the current value of the matching property instead of the passed one.
    public static VehicleTab copy$default(VehicleTab tab, boolean groupBySubtype, int header, int mask, Object marker) {
        // Example: mask 2 keeps the old header but takes the passed groupBySubtype, while mask 3
        // keeps both fields and yields an equal copy.
        if ((mask & 1) != 0) {
            groupBySubtype = tab.groupBySubtype;
        }

        if ((mask & 2) != 0) {
            header = tab.header;
        }

        return tab.copy(groupBySubtype, header);
    }

    public final boolean getGroupBySubtype() {
        return this.groupBySubtype;
    }

    public final int getHeader() {
        return this.header;
    }

    @NonNull
    public final VehicleTab copy(boolean groupBySubtype, @StringRes int header) {
        return new VehicleTab(groupBySubtype, header);
    }

    /**
     * Returns the same value as getHeader, just as isGroupBySubtype and getGroupBySubtype return
     * the same flag.
     */
    public final int getHeaderRes() {
        return this.header;
    }

    public final boolean isGroupBySubtype() {
        return this.groupBySubtype;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VehicleTab)) {
            return false;
        } else {
            VehicleTab that = (VehicleTab) other;
            if (this.groupBySubtype != that.groupBySubtype) {
                return false;
            } else {
                return this.header == that.header;
            }
        }
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so true with header h hashes to
        // 1231 * 31 + h = 38161 + h.
        return Boolean.hashCode(this.groupBySubtype) * 31 + this.header;
    }

    @Override
    @NonNull
    public String toString() {
        return "VehicleTab(isGroupBySubtype=" + this.groupBySubtype + ", header=" + this.header + ")";
    }
}
