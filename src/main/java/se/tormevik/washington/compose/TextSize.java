package se.tormevik.washington.compose;

import androidx.annotation.DimenRes;

import org.jetbrains.annotations.NotNull;

import buildconfig.AppResources;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Constants run from smallest to largest; Normal is the default for nimTextStyle.
 */
public enum TextSize {
    XxxSmall(AppResources.DimenRes.text_size_xxxsmall),
    XxSmall(AppResources.DimenRes.text_size_xxsmall),
    XSmall(AppResources.DimenRes.text_size_xsmall),
    Small(AppResources.DimenRes.text_size_small),
    Normal(AppResources.DimenRes.text_size_normal),
    Medium(AppResources.DimenRes.text_size_medium),
    Large(AppResources.DimenRes.text_size_large),
    XLarge(AppResources.DimenRes.text_size_xlarge),
    XxxLarge(AppResources.DimenRes.text_size_xxxlarge);

    private final int id;

    /**
     * Expects a dimen resource id, used for both font size and line height.
     */
    TextSize(@DimenRes int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<TextSize> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<TextSize> ENTRIES = EnumEntriesKt.enumEntries(values());
}
