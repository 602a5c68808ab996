/*
 * Tests ProgressChart.load directly on table kwl, without the charts screen. load takes a period
 * kind (0 for days of a week, 1 for weeks, 2 for months) and a first and last day number. It fills
 * static entry lists and summary totals that the test reads back. Scores are written with
 * GrafiekenTest.saveScore, and emptyScores clears kwl before each test once the application has
 * opened its database.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.spelling.ProgressChart;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.DayNumbers;

@RunWith(RobolectricTestRunner.class)
public class ProgressChartTest {
    private static final LocalDate MONDAY = LocalDate.of(2025, 3, 3);
    /**
     * Day number of the reference Monday; every range below is an offset from it.
     */
    private static final int D0 = DayNumbers.toDayNumber(MONDAY);

    @Before
    public void emptyScores() {
        AppRunner.settle();
        EiIjApplication.database.delete("kwl", null, null);
    }

    /**
     * ys and xs read each entry's y or x value whatever its entry subclass, so bar, bubble and pie
     * lists compare the same way.
     */
    private static float[] ys(List<?> entries) {
        float[] result = new float[entries.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Entry) entries.get(i)).getY();
        }
        return result;
    }

    private static float[] xs(List<?> entries) {
        float[] result = new float[entries.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Entry) entries.get(i)).getX();
        }
        return result;
    }

    @Test
    public void weekOfDaysFillsEmptyDaysAndSumsTheRange() {
        // Day 1 has 10 words with 7 right, and day 4 has 5 words with none right. Day 7 lies one
        // day past the range.
        GrafiekenTest.saveScore(MONDAY.plusDays(1), 6, 2, 2, 5, 1, 1, 200);
        GrafiekenTest.saveScore(MONDAY.plusDays(4), 0, 0, 5, 0, 0, 0, 100);
        GrafiekenTest.saveScore(MONDAY.plusDays(7), 9, 9, 9, 9, 9, 9, 999);
        ProgressChart.load(0, D0, D0 + 6);

        assertArrayEquals(new float[] { D0, D0 + 1, D0 + 2, D0 + 3, D0 + 4, D0 + 5, D0 + 6 }, xs(ProgressChart.percents), 0);
        assertArrayEquals(new float[] { 0, 10, 0, 0, 5, 0, 0 }, ys(ProgressChart.totals), 0.01f);
        // Days without words take the mean of the days with words, (10 + 5) / 2 = 7.5, while days
        // with words keep their own total.
        assertArrayEquals(new float[] { 7.5f, 10, 7.5f, 7.5f, 5, 7.5f, 7.5f }, ys(ProgressChart.smoothedTotals), 0.01f);
        // ratios is time in minutes, so 200 s / 60 ≈ 3.33. ratesPerWord is seconds per word: 200 /
        // 10 = 20 and 100 / 5 = 20.
        assertArrayEquals(new float[] { 0, 200 / 60f, 0, 0, 100 / 60f, 0, 0 }, ys(ProgressChart.ratios), 0.01f);
        assertArrayEquals(new float[] { 0, 20, 0, 0, 20, 0, 0 }, ys(ProgressChart.ratesPerWord), 0.01f);

        // Per category over the week: A is 6 + 0, B is 2 + 0 and C is 2 + 5.
        assertArrayEquals(new float[] { 6, 2, 7 }, ys(ProgressChart.categoryTotals), 0);
        assertEquals("Categorie C", ((PieEntry) ProgressChart.categoryTotals.get(2)).getLabel());
        // Category scores are percent right: A 5 of 6 ≈ 83.3, B 1 of 2 = 50, C 1 of 7 ≈ 14.3. A
        // bubble's size is its category's word count.
        assertArrayEquals(new float[] { 500 / 6f, 50, 100 / 7f }, ys(ProgressChart.categoryScores), 0.01f);
        assertEquals(7f, ((BubbleEntry) ProgressChart.categoryScores.get(2)).getSize(), 0);
        assertEquals(15f, ProgressChart.grandTotal, 0);
        // 7 right of 15 words is 46.7, reported as 47, so the percentage is rounded rather than
        // cut off.
        assertEquals(47, ProgressChart.correctPercent);
        // totalTime is in minutes, so 300 s gives 5. averageValue is seconds per word, 300 / 15 =
        // 20.
        assertEquals(5, ProgressChart.totalTime);
        assertEquals(20.0f, ProgressChart.averageValue, 0);
    }

    @Test
    public void monthOfWeeksRunsTheLastWeekToTheEnd() {
        // Days 20 and 21 fall in different weeks. Day 30 is after the last week start but still
        // inside the range.
        GrafiekenTest.saveScore(MONDAY.plusDays(20), 4, 0, 0, 4, 0, 0, 40);
        GrafiekenTest.saveScore(MONDAY.plusDays(21), 2, 0, 0, 1, 0, 0, 20);
        GrafiekenTest.saveScore(MONDAY.plusDays(30), 3, 0, 0, 3, 0, 0, 30);
        ProgressChart.load(1, D0, D0 + 30);

        // Weeks start every 7 days from the first day. The fourth, starting at day 21, runs to the
        // range's end at day 30, so it holds 2 + 3 = 5 words.
        assertArrayEquals(new float[] { D0, D0 + 7, D0 + 14, D0 + 21 }, xs(ProgressChart.totals), 0);
        assertArrayEquals(new float[] { 0, 0, 4, 5 }, ys(ProgressChart.totals), 0);
        // That last week has 4 right of 5, so its bar's first part is 80.
        assertEquals(80f, ((BarEntry) ProgressChart.percents.get(3)).getYVals()[0], 0.01f);
    }

    @Test
    public void calendarYearHasOnePeriodPerMonthInHours() {
        // One score in February, one on the range's last day, and one the day after, which must be
        // left out.
        GrafiekenTest.saveScore(LocalDate.of(2025, 2, 28), 5, 0, 0, 5, 0, 0, 5400);
        GrafiekenTest.saveScore(LocalDate.of(2025, 12, 31), 0, 3, 0, 0, 3, 0, 1800);
        GrafiekenTest.saveScore(LocalDate.of(2026, 1, 1), 7, 0, 0, 7, 0, 0, 9000);
        ProgressChart.load(2, DayNumbers.toDayNumber(LocalDate.of(2025, 1, 1)), DayNumbers.toDayNumber(LocalDate.of(2025, 12, 31)));

        float[] firsts = new float[12];
        for (int m = 0; m < 12; m++) {
            firsts[m] = DayNumbers.toDayNumber(LocalDate.of(2025, m + 1, 1));
        }
        assertArrayEquals(firsts, xs(ProgressChart.totals), 0);
        assertEquals(5f, ys(ProgressChart.totals)[1], 0);
        assertEquals(3f, ys(ProgressChart.totals)[11], 0);
        // In the year view, ratios is in hours, so 5400 s gives 1.5.
        assertEquals(1.5f, ys(ProgressChart.ratios)[1], 0.001f);
        // The total time is 5400 + 1800 = 7200 s, which is 2 hours. The average is 7200 / 8 words
        // = 900 s.
        assertEquals(2, ProgressChart.totalTime);
        assertEquals(900.0f, ProgressChart.averageValue, 0);
    }

    @Test
    public void twoPeriodsGiveAFlatTrendAndAnEmptyRangeGivesZeros() {
        GrafiekenTest.saveScore(LocalDate.of(2025, 1, 20), 10, 0, 0, 10, 0, 0, 100);
        GrafiekenTest.saveScore(LocalDate.of(2025, 2, 5), 30, 0, 0, 0, 0, 0, 300);
        ProgressChart.load(2, DayNumbers.toDayNumber(LocalDate.of(2025, 1, 1)), DayNumbers.toDayNumber(LocalDate.of(2025, 2, 10)));
        // Two monthly periods have words, 10 and 30.
        assertArrayEquals(new float[] { 10, 30 }, ys(ProgressChart.totals), 0);
        // With only two periods the trend is flat at their mean: (10 + 30) / 2 = 20 words and (100
        // + 0) / 2 = 50 percent.
        assertArrayEquals(new float[] { 20, 20 }, ys(ProgressChart.smoothedTotals), 0.01f);
        assertArrayEquals(new float[] { 50, 50 }, ys(ProgressChart.smoothedPercents), 0.01f);

        // The same week is now empty because kwl was cleared for this test. Every list holds
        // zeros, and zero totals yield 0 percent and a 0 average.
        ProgressChart.load(0, D0, D0 + 6);
        assertArrayEquals(new float[7], ys(ProgressChart.totals), 0);
        assertArrayEquals(new float[7], ys(ProgressChart.smoothedTotals), 0);
        assertEquals(0f, ProgressChart.grandTotal, 0);
        assertEquals(0, ProgressChart.correctPercent);
        assertEquals(0f, ProgressChart.averageValue, 0);
        assertEquals(0f, ((BubbleEntry) ProgressChart.categoryScores.get(0)).getY(), 0);
    }
}
