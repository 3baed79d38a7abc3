package se.tormevik.washington.data.model;

import androidx.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves drawable resources for a travel mode.
 */
public interface IconProvider {

    @DrawableRes
    int getIconResource(@NotNull TravelMode type);
    /**
     * Secondary icon for the same mode.
     */
    @DrawableRes
    int getAltIconResource(@NotNull TravelMode type);
}
