/*
 * Static helpers that step through a list of day values by position. Every lookup uses indexOf, so
 * when a value appears twice its first position decides the result.
 */
package fr.teltabex.betclic.screen.calendar.cursor;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import java.util.List;

public class DayNavigator {

    /**
     * Throws IllegalArgumentException if currentDay is absent. With days [10, 20, 30], currentDay
     * 30 sits at index 2, which is not below 2, so the result is false.
     */
    public static boolean hasNextDay(List<Long> days, long currentDay) {
        checkNotNull(days, "List of days cannot be null");
        checkArgument(days.contains(currentDay), "Day must be in the list of days");
        return days.indexOf(currentDay) > -1 && days.indexOf(currentDay) < days.size() - 1;
    }

    public static boolean hasPreviousDay(List<Long> days, long currentDay) {
        checkArgument(days.contains(currentDay), "Day must be in the list of days");
        // No null check on days here, so a null list throws from contains.
        return days.indexOf(currentDay) > 0 && days.indexOf(currentDay) < days.size();
    }

    public static long nextDay(List<Long> days, long currentDay) {
        checkArgument(hasNextDay(days, currentDay), "Illegal call to nextDay, there is no next day");
        int indexOfCurrentDay = days.indexOf(currentDay);
        return days.get(indexOfCurrentDay + 1);
    }

    public static long previousDay(List<Long> days, long currentDay) {
        // Only presence is checked. Callers should test hasPreviousDay first, because on the first
        // day the lookup at index -1 throws IndexOutOfBoundsException.
        checkArgument(days.contains(currentDay), "Illegal call to previousDay, there is no previous day");
        int indexOfCurrentDay = days.indexOf(currentDay);
        return days.get(indexOfCurrentDay - 1);
    }
    
    
}
