/*
 * Holds only a private maximum item count constant, set to 8.
 */
package se.tormevik.washington.travelplanner;

public final class TravelPlannerMaxLimits
{
    private static final int MAX_ITEMS = 8;
}
