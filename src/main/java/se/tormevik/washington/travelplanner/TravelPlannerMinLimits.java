/*
 * Holds only a private minimum item count constant, set to 6.
 */
package se.tormevik.washington.travelplanner;

public final class TravelPlannerMinLimits
{
    private static final int MIN_ITEMS = 6;
}
