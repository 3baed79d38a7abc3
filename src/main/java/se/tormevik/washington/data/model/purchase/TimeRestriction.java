/*
 * Serializable time restriction holding strings for iso, from and to time, min and max, plus a
 * price type and a time zone enum. Equality and hash cover all seven fields.
 */
package se.tormevik.washington.data.model.purchase;

import java.io.Serializable;
import java.util.Objects;

public class TimeRestriction
        implements Serializable
{
    public String iso;
    public String fromTime;
    public String toTime;
    public String min;
    public String max;
    public TicketPriceType type;
    public TimeZoneType tz;

    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        TimeRestriction that = (TimeRestriction)o;
        // Strings use Objects.equals, so two nulls match; the enums compare by identity, which is
        // exact for enum constants and also matches two nulls.
        return (Objects.equals(this.iso, that.iso)) && (Objects.equals(this.fromTime, that.fromTime)) && (Objects.equals(this.toTime, that.toTime)) && (Objects.equals(this.min, that.min)) && (Objects.equals(this.max, that.max)) && (this.type == that.type) && (this.tz == that.tz);
    }

    public int hashCode()
    {
        return Objects.hash(new Object[] { this.iso, this.fromTime, this.toTime, this.min, this.max, this.type, this.tz });
    }
}
