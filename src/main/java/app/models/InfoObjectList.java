/*
 * ValueList of InboxItem entries that also carries one nullable string,
 * urgentInfoObjectsLastUpdated.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class InfoObjectList extends ValueList<InboxItem> {
    public static final int $stable = 8;

    /**
     * Kept as a raw string with no parsing or format check; null until set.
     */
    @Nullable
    private String urgentInfoObjectsLastUpdated;

    @Nullable
    public final String getUrgentInfoObjectsLastUpdated() {
        return this.urgentInfoObjectsLastUpdated;
    }

    public final void setUrgentInfoObjectsLastUpdated(@Nullable String urgentInfoObjectsLastUpdated) {
        this.urgentInfoObjectsLastUpdated = urgentInfoObjectsLastUpdated;
    }
}
