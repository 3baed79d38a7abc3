/*
 * Maps an add-on category or a drawable name to a drawable resource id.
 */
package se.tormevik.washington;

import androidx.annotation.DrawableRes;

import se.tormevik.washington.ticket.AddonType;

public interface DrawableMapper {

    @DrawableRes
    int iconForCategory(AddonType addonCategory);

    @DrawableRes
    int iconForName(String drawableName);

}
