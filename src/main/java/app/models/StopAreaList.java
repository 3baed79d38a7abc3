/*
 * ValueList of StopArea items that also carries a list of ItemChange entries, read from the JSON
 * key diffs.
 */
package app.models;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import se.tormevik.washington.data.model.StopArea;

@StabilityInferred(parameters = 0)
public final class StopAreaList extends ValueList<StopArea> {
    public static final int $stable = 8;

    /**
     * Independent of the inherited values list; either may be null while the other is set.
     */
    @SerializedName("diffs")
    @Nullable
    private List<ItemChange> stopAreaDiff;

    @Nullable
    public final List<ItemChange> getStopAreaDiff() {
        return this.stopAreaDiff;
    }

    public final void setStopAreaDiff(@Nullable List<ItemChange> stopAreaDiff) {
        this.stopAreaDiff = stopAreaDiff;
    }
}
