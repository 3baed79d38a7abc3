/*
 * Immutable holder for eight Android resource ids, one color, one string and six drawables, as the
 * constructor annotations mark them. Each id is exposed by two getters, getX and getXId, that
 * return the same field. copy builds a fresh instance from eight ids, and copyWithDefaults calls
 * copy on an existing instance, choosing per field by bit mask between the argument and the
 * instance's own value. equals, hashCode and toString all walk the eight fields in declaration
 * order.
 */
package se.tormevik.washington;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

public final class ResourceWrapper {

    /**
     * Stored exactly as passed; no id is checked, so 0 or any other int is accepted.
     */
    private final int lineColor;

    private final int prefix;

    private final int busIcon;

    private final int trainIcon;

    private final int fpkButtonIcon;

    private final int vehicleTabStart;

    private final int vehicleTabMiddle;

    private final int vehicleTabEnd;

    /**
     * copy and copyWithDefaults both end here, so any change to the parameter order has to be made
     * in all three signatures.
     */
    public ResourceWrapper(@ColorRes final int lineColor,
            @StringRes final int prefix,
            @DrawableRes final int busIcon,
            @DrawableRes final int trainIcon,
            @DrawableRes final int fpkButtonIcon,
            @DrawableRes final int vehicleTabStart,
            @DrawableRes final int vehicleTabMiddle,
            @DrawableRes final int vehicleTabEnd) {
        this.lineColor = lineColor;
        this.prefix = prefix;
        this.busIcon = busIcon;
        this.trainIcon = trainIcon;
        this.fpkButtonIcon = fpkButtonIcon;
        this.vehicleTabStart = vehicleTabStart;
        this.vehicleTabMiddle = vehicleTabMiddle;
        this.vehicleTabEnd = vehicleTabEnd;
    }

    // Each set bit in mask keeps the corresponding value of resourceWrapper instead of the given one.
    public static ResourceWrapper copyWithDefaults(ResourceWrapper resourceWrapper, int lineColor, int prefix, int busIcon, int trainIcon, int fpkButtonIcon, int vehicleTabStart, int vehicleTabMiddle, int vehicleTabEnd, int mask, Object unused) {
        // Example: mask 5 sets bits 1 and 4, so lineColor and busIcon come from resourceWrapper
        // and the other six from the arguments; mask 0 takes all eight arguments and mask 255
        // reproduces resourceWrapper. A null resourceWrapper throws NullPointerException whatever
        // the mask, since copy is called on it.
        return resourceWrapper.copy((mask & 1) != 0 ? resourceWrapper.lineColor : lineColor, (mask & 2) != 0 ? resourceWrapper.prefix : prefix, (mask & 4) != 0 ? resourceWrapper.busIcon : busIcon, (mask & 8) != 0 ? resourceWrapper.trainIcon : trainIcon, (mask & 16) != 0 ? resourceWrapper.fpkButtonIcon : fpkButtonIcon, (mask & 32) != 0 ? resourceWrapper.vehicleTabStart : vehicleTabStart, (mask & 64) != 0 ? resourceWrapper.vehicleTabMiddle : vehicleTabMiddle, (mask & 128) != 0 ? resourceWrapper.vehicleTabEnd : vehicleTabEnd);
    }

    public final int getLineColor() {
        return this.lineColor;
    }

    public final int getPrefix() {
        return this.prefix;
    }

    public final int getBusIcon() {
        return this.busIcon;
    }

    public final int getTrainIcon() {
        return this.trainIcon;
    }

    public final int getFpkButtonIcon() {
        return this.fpkButtonIcon;
    }

    public final int getVehicleTabStart() {
        return this.vehicleTabStart;
    }

    public final int getVehicleTabMiddle() {
        return this.vehicleTabMiddle;
    }

    public final int getVehicleTabEnd() {
        return this.vehicleTabEnd;
    }

    /**
     * Reads none of this instance's fields; the result depends only on the eight arguments.
     */
    @NonNull
    public final ResourceWrapper copy(@ColorRes final int lineColor,
            @StringRes final int prefix,
            @DrawableRes final int busIcon,
            @DrawableRes final int trainIcon,
            @DrawableRes final int fpkButtonIcon,
            @DrawableRes final int vehicleTabStart,
            @DrawableRes final int vehicleTabMiddle,
            @DrawableRes final int vehicleTabEnd) {
        return new ResourceWrapper(lineColor, prefix, busIcon, trainIcon, fpkButtonIcon, vehicleTabStart, vehicleTabMiddle, vehicleTabEnd);
    }

    /**
     * These Id-suffixed getters return the same fields as the getters above, so both spellings
     * always agree.
     */
    public final int getBusIconId() {
        return this.busIcon;
    }

    public final int getFpkButtonIconId() {
        return this.fpkButtonIcon;
    }

    public final int getLineColorId() {
        return this.lineColor;
    }

    public final int getPrefixId() {
        return this.prefix;
    }

    public final int getTrainIconId() {
        return this.trainIcon;
    }

    public final int getVehicleTabEndId() {
        return this.vehicleTabEnd;
    }

    public final int getVehicleTabMiddleId() {
        return this.vehicleTabMiddle;
    }

    public final int getVehicleTabStartId() {
        return this.vehicleTabStart;
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ResourceWrapper)) {
            return false;
        }
        ResourceWrapper resourceWrapper = (ResourceWrapper)other;
        // Returns false at the first of the eight fields that differs, in declaration order; true
        // only when every id matches, consistent with hashCode.
        return lineColor != resourceWrapper.lineColor ?
                false :
                (prefix != resourceWrapper.prefix ?
                        false :
                        (busIcon != resourceWrapper.busIcon ?
                                false :
                                (trainIcon != resourceWrapper.trainIcon ?
                                        false :
                                        (fpkButtonIcon != resourceWrapper.fpkButtonIcon ?
                                                false :
                                                (vehicleTabStart != resourceWrapper.vehicleTabStart ?
                                                        false :
                                                        (vehicleTabMiddle != resourceWrapper.vehicleTabMiddle ?
                                                                false :
                                                                vehicleTabEnd == resourceWrapper.vehicleTabEnd))))));
    }

    @Override
    public int hashCode() {
        // Polynomial hash with multiplier 31 over the fields in declaration order; for example
        // vehicleTabMiddle 1, vehicleTabEnd 2 and all else 0 gives 1*31+2 = 33. Larger ids wrap on
        // int overflow, which still gives equal objects equal hashes.
        return ((((((lineColor * 31 + prefix) * 31 + busIcon) * 31 + trainIcon) * 31 + fpkButtonIcon) * 31 + vehicleTabStart) * 31 + vehicleTabMiddle) * 31 + vehicleTabEnd;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints the raw integer ids, not resolved resource names.
        return "ResourceWrapper(lineColor=" + lineColor + ", prefix=" + prefix + ", busIcon=" + busIcon + ", trainIcon=" + trainIcon + ", fpkButtonIcon=" + fpkButtonIcon + ", vehicleTabStart=" + vehicleTabStart + ", vehicleTabMiddle=" + vehicleTabMiddle + ", vehicleTabEnd=" + vehicleTabEnd + ')';
    }
}
