/*
 * Declares the default, start and end VehicleTab values of a tab set, and a Comparator for
 * ordering TransitLine items; every result is marked non-null.
 */
package se.tormevik.washington;

import androidx.annotation.NonNull;

import java.util.Comparator;

import se.tormevik.washington.data.model.TransitLine;

public interface VehicleTabSpec {
    @NonNull
    VehicleTab getDefaultTab();

    @NonNull
    VehicleTab getStart();

    @NonNull
    VehicleTab getEnd();

    @NonNull
    Comparator<TransitLine> getComparator();
}
