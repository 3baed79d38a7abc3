/*
 * Two time-zone values, CET and UTC, used by TimeRestriction.tz.
 */
package se.tormevik.washington.data.model.purchase;

public enum TimeZoneType
{
    CET,  UTC;

    private TimeZoneType() {}
}
