/*
 * Converts between LocalDate and int day numbers. computeRange works on plain day arithmetic for
 * weeks and months and on calendar years for the year view. Today is taken in the default time
 * zone.
 */
package util;

import java.time.LocalDate;

/**
 * Day numbers are days since 1 January 1970, so consecutive days differ by one and a range of
 * days is a pair of ints. The scores table stores them, and the charts use them as x values.
 */
public class DayNumbers {

    public static int toDayNumber(LocalDate date) {
        // Narrowing to int is exact for any date within millions of years of 1970.
        return (int) date.toEpochDay();
    }

    public static LocalDate toDate(int dayNumber) {
        return LocalDate.ofEpochDay(dayNumber);
    }

    /**
     * Returns {start, end}, both inclusive, for the charts' period type: 0 is a week of daily bars
     * (7 days), 1 a month of weekly bars (31 days), 2 a calendar year of monthly bars.
     * back steps one period earlier, forward one period later but never past today: a week or
     * month then ends today, the current year runs from 1 January to today. With neither flag a
     * start of 0 (no range chosen yet) gives the period ending today, and any other range is kept.
     */
    public static int[] computeRange(int periodType, int start, int end, boolean forward, boolean back) {
        int today = toDayNumber(LocalDate.now());
        int[] range = new int[2];

        if (periodType == 2) {
            int year;
            if (back) {
                // The year comes from start alone, so going back from any day of a year gives the
                // whole previous year.
                year = toDate(start).getYear() - 1;
            } else if (forward) {
                year = toDate(start).getYear() + 1;
            } else if (start == 0) {
                year = LocalDate.now().getYear();
            } else {
                range[0] = start;
                range[1] = end;
                return range;
            }
            // Never a year after the current one
            year = Math.min(year, LocalDate.now().getYear());
            range[0] = toDayNumber(LocalDate.of(year, 1, 1));
            // Only the current year is cut at today; earlier years end on their last day.
            range[1] = Math.min(toDayNumber(LocalDate.of(year, 12, 31)), today);
            return range;
        }

        // The month view uses a fixed 31 days, not calendar months.
        int length = (periodType == 0) ? 7 : 31;
        if (back) {
            // Going back ignores end and keeps the length: a week starting at day 100 becomes days
            // 93 to 99.
            range[0] = start - length;
            range[1] = range[0] + length - 1;
        } else if (forward) {
            // The step is clamped to today and start is then recomputed, so the range keeps its
            // full length: with end 99, today 103 and length 7 it becomes 97 to 103.
            range[1] = Math.min(end + length, today);
            range[0] = range[1] - length + 1;
        } else if (start == 0) {
            range[1] = today;
            range[0] = today - length + 1;
        } else {
            range[0] = start;
            range[1] = end;
        }
        return range;
    }
}
