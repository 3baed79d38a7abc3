/*
 * Declares a private constant cluster distance of 50 in a final class.
 */
package se.tormevik.washington.search;

public final class MapClusterConstants {
    private static final int CLUSTER_DISTANCE = 50;
}
