/*
 * Holds private static constants: an OccupancyView log tag and count five.
 */
package se.tormevik.washington.view;

/**
 * Constants for OccupancyView
 */
public final class OccupancyViewConstants {
    private static final String TAG = OccupancyView.class.getSimpleName();
    private static final int DEFAULT_COUNT = 5;
}
