package se.tormevik.washington.compose;

import androidx.annotation.DimenRes;

import org.jetbrains.annotations.NotNull;

import buildconfig.AppResources;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ItemSpacing {
    Tiny(AppResources.DimenRes.nim_item_spacing_tiny),
    Small(AppResources.DimenRes.nim_item_spacing_small),
    /**
     * Normal is the default used by nimItemSpacing when no size is given.
     */
    Normal(AppResources.DimenRes.nim_item_spacing),
    Medium(AppResources.DimenRes.nim_item_spacing_medium),
    Large(AppResources.DimenRes.nim_item_spacing_large);

    private final int id;

    /**
     * Expects a dimen resource id.
     */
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
