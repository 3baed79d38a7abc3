/*
 * Nine text sizes ordered from XxxSmall to XxxLarge, each mapped to a dimension resource.
 */
package se.tormevik.washington.compose;

import androidx.annotation.DimenRes;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import se.ostgotatrafiken.washington.R;

public enum TextSize {
    XxxSmall(R.dimen.text_size_xxxsmall),
    XxSmall(R.dimen.text_size_xxsmall),
    XSmall(R.dimen.text_size_xsmall),
    Small(R.dimen.text_size_small),
    Normal(R.dimen.text_size_normal),
    Medium(R.dimen.text_size_medium),
    Large(R.dimen.text_size_large),
    XLarge(R.dimen.text_size_xlarge),
    XxxLarge(R.dimen.text_size_xxxlarge);

    /**
     * nimTextStyle reads this ID for the font size and also adds 6 to it for the line height.
     */
    private final int id;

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
