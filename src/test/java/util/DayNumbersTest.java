/*
 * Checks DayNumbers.computeRange. A first argument of 0 gives seven days, 1 gives 31 days and 2
 * gives the year so far. A start of 0 makes a fresh range ending today, and the two flags step a
 * chosen range one period forward or back.
 */
package util;

import static org.junit.Assert.assertArrayEquals;

import java.time.LocalDate;

import org.junit.Test;

public class DayNumbersTest {
    /**
     * Taken once from the clock, so the expected ranges follow the day the test runs.
     */
    private static final int TODAY = DayNumbers.toDayNumber(LocalDate.now());
    private static final int YEAR = LocalDate.now().getYear();

    @Test
    public void newRangeEndsTodayAndAChosenRangeIsKept() {
        assertArrayEquals(new int[] { TODAY - 6, TODAY }, DayNumbers.computeRange(0, 0, 100, false, false));
        assertArrayEquals(new int[] { TODAY - 30, TODAY }, DayNumbers.computeRange(1, 0, 100, false, false));
        assertArrayEquals(new int[] { DayNumbers.toDayNumber(LocalDate.of(YEAR, 1, 1)), TODAY }, DayNumbers.computeRange(2, 0, 100, false, false));
        assertArrayEquals(new int[] { 500, 530 }, DayNumbers.computeRange(1, 500, 530, false, false));
    }

    @Test
    public void weeksAndMonthsStepOnePeriodAndForwardStopsAtToday() {
        // One week back from 500..506 ends the day before the old start, at 493..499, and keeps
        // seven days.
        assertArrayEquals(new int[] { 493, 499 }, DayNumbers.computeRange(0, 500, 506, false, true));
        assertArrayEquals(new int[] { 469, 499 }, DayNumbers.computeRange(1, 500, 530, false, true));
        assertArrayEquals(new int[] { 531, 561 }, DayNumbers.computeRange(1, 500, 530, true, false));
        // One week forward from TODAY-9..TODAY-3 would reach TODAY+4, so the range stops at the
        // week ending today.
        assertArrayEquals(new int[] { TODAY - 6, TODAY }, DayNumbers.computeRange(0, TODAY - 9, TODAY - 3, true, false));
    }
}
