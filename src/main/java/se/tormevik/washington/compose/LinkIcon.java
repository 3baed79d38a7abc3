/*
 * Icons that can appear beside a link, each holding a drawable resource ID, with getEntries
 * listing all four.
 */
package se.tormevik.washington.compose;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import se.ostgotatrafiken.washington.R;

public enum LinkIcon {
    /**
     * None holds 0 rather than a drawable ID, since it has no image.
     */
    None(0),
    Arrow(R.drawable.ic_link_arrow),
    ExternalLink(R.drawable.ic_link_external),
    Checkmark(R.drawable.ic_checkmark);

    private final int id;

    LinkIcon(@DrawableRes int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<LinkIcon> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<LinkIcon> ENTRIES = EnumEntriesKt.enumEntries(values());
}
