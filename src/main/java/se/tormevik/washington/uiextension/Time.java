/*
 * Holds an immutable hour, minute and second triple with value semantics: equals compares all
 * three fields, hashCode combines them consistently with equals, and copy builds a new instance
 * rather than changing this one. No range checks are made, so values such as 25 or -1 are stored
 * as given.
 */
package se.tormevik.washington.uiextension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Time {
    private final int hourOfDay;
    private final int minutes;
    private final int seconds;

    public Time(int hourOfDay, int minutes, int seconds) {
        this.hourOfDay = hourOfDay;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    public final int getHourOfDay() {
        return this.hourOfDay;
    }

    public final int getMinutes() {
        return this.minutes;
    }

    public final int getSeconds() {
        return this.seconds;
    }

    @NotNull
    public final Time copy(int hourOfDay, int minutes, int seconds) {
        return new Time(hourOfDay, minutes, seconds);
    }

    /**
     * getHour, getMinute and getSecond are aliases that return the same fields as the longer-named
     * getters.
     */
    public final int getHour() {
        return this.hourOfDay;
    }

    public final int getMinute() {
        return this.minutes;
    }

    public final int getSecond() {
        return this.seconds;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Time) {
                Time time = (Time)other;
                if (this.hourOfDay == time.hourOfDay && this.minutes == time.minutes && this.seconds == time.seconds) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: 10:30:15 gives (10*31+30)*31+15 = 10555.
        int hour = this.hourOfDay;
        return (hour * 31 + this.minutes) * 31 + this.seconds;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces text such as Time(hourOfDay=10, minutes=30, seconds=15).
        StringBuilder builder = (new StringBuilder()).append("Time(hourOfDay=").append(this.hourOfDay).append(", minutes=");
        int value = this.minutes;
        builder = builder.append(value).append(", seconds=");
        value = this.seconds;
        return builder.append(value).append(')').toString();
    }
}
