/*
 * Turns a date into epoch milliseconds, negated when asc is false, so 1000 ms becomes -1000. A
 * null date uses the current time instead.
 */
package se.tormevik.washington.ticket.adapter;

import java.util.Date;

public final class TimeUtils {
    private static final long computeSignedTime(Date date, boolean asc) {
        return asc ? date != null ? date.getTime() : (new Date()).getTime() : -(date != null ? date.getTime() : (new Date()).getTime());
    }

    public static final long getSignedTime(Date date, boolean asc) {
        return computeSignedTime(date, asc);
    }
}
