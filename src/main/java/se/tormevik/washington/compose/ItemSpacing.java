/*
 * Five spacing levels from Tiny to Large, each holding a dimension resource ID. nimItemSpacing
 * turns a level into dp and defaults to Normal.
 */
package se.tormevik.washington.compose;

import androidx.annotation.DimenRes;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import se.ostgotatrafiken.washington.R;

public enum ItemSpacing {
    Tiny(R.dimen.nim_item_spacing_tiny),
    Small(R.dimen.nim_item_spacing_small),
    Normal(R.dimen.nim_item_spacing),
    Medium(R.dimen.nim_item_spacing_medium),
    Large(R.dimen.nim_item_spacing_large);

    /**
     * The dimension resource ID that is read when the spacing is resolved.
     */
    private final int id;

    ItemSpacing(@DimenRes int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<ItemSpacing> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<ItemSpacing> ENTRIES = EnumEntriesKt.enumEntries(values());
}
