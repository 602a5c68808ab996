/*
 * Builds chart series from stored quiz scores over a range of day numbers. load resets all state
 * and splits the range into day, week or month periods. It then adds each score row into
 * per-period totals by category, and computeChartSeries turns those totals into bar, smoothed
 * line, pie and bubble entries plus summary figures. All results live in public static lists and
 * fields that are rebuilt on each load. Periods are indexed from 0 to periodCount - 1 in fixed
 * arrays of 13 slots.
 */
package app.spelling;

import android.database.Cursor;

import eiij.spelling.namespace.gr.R;
import eiij.spelling.namespace.gr.ui.EiIjApplication;

import model.ResultSummary;

import util.DayNumbers;
import util.Interpolator;

import java.util.ArrayList;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

public abstract class ProgressChart {
    /**
     * Stacked bar entries per period: x is the period's first day number, and the two values are
     * percent correct and percent wrong.
     */
    public static ArrayList percents;
    public static ArrayList smoothedPercents;
    public static ArrayList totals;
    public static ArrayList smoothedTotals;
    /**
     * Three pie slices holding words asked in categories A, B and C over the whole range.
     */
    public static ArrayList categoryTotals;
    /**
     * Words asked over the whole range, summed across the three categories.
     */
    public static float grandTotal;
    /**
     * Bubble entries per category: x is 1 to 3, y is percent correct and size is words asked.
     */
    public static ArrayList categoryScores;
    /**
     * Bar entries of time spent per period, in the units toUnits chooses.
     */
    public static ArrayList ratios;
    public static ArrayList smoothedRatios;
    /**
     * Bar entries of raw seconds spent per word asked in each period.
     */
    public static ArrayList ratesPerWord;
    public static ArrayList smoothedRates;
    /**
     * Whole-range percent correct, rounded to an integer.
     */
    public static int correctPercent;
    public static int totalTime;
    /**
     * Average seconds per word over the whole range, rounded to one decimal.
     */
    public static float averageValue;
    private static Cursor cursor;
    /**
     * Number of periods in use; it is at least 1 after reset, setSinglePeriod or splitPeriods.
     */
    private static int periodCount;
    /**
     * Inclusive first and last day numbers of each period.
     */
    private static int[] periodStart;
    private static int[] periodEnd;
    /**
     * Per-period sums of correct answers and of words asked for categories A, B and C, filled by
     * accumulate and indexed by period.
     */
    private static int[] correctA;
    private static int[] correctB;
    private static int[] correctC;
    private static int[] totalA;
    private static int[] totalB;
    private static int[] totalC;
    /**
     * Per-period sums of seconds spent.
     */
    private static int[] durations;
    private static int totalDuration;
    private static int correctTotal;
    public static boolean ready;
    public static boolean loading;

    static {
        ProgressChart.percents = new ArrayList();
        ProgressChart.smoothedPercents = new ArrayList();
        ProgressChart.totals = new ArrayList();
        ProgressChart.smoothedTotals = new ArrayList();
        ProgressChart.categoryTotals = new ArrayList();
        ProgressChart.grandTotal = 0.0f;
        ProgressChart.categoryScores = new ArrayList();
        ProgressChart.ratios = new ArrayList();
        ProgressChart.smoothedRatios = new ArrayList();
        ProgressChart.ratesPerWord = new ArrayList();
        ProgressChart.smoothedRates = new ArrayList();
        ProgressChart.correctPercent = 0;
        ProgressChart.totalTime = 0;
        ProgressChart.averageValue = 0.0f;
        ProgressChart.periodCount = 1;
        ProgressChart.periodStart = new int[13];
        ProgressChart.periodEnd = new int[13];
        ProgressChart.correctA = new int[13];
        ProgressChart.correctB = new int[13];
        ProgressChart.correctC = new int[13];
        ProgressChart.totalA = new int[13];
        ProgressChart.totalB = new int[13];
        ProgressChart.totalC = new int[13];
        ProgressChart.durations = new int[13];
        ProgressChart.totalDuration = 0;
        ProgressChart.correctTotal = 0;
        ProgressChart.loading = false;
        ProgressChart.ready = false;
    }

    // step kinds: 0 = one day, 7 = one week, 4 = one month
    private static void configurePeriods(int periodType, int startDay, int endDay) {
        int modulo;
        // Maps the period type to the step splitPeriods expects: type 0 to days, 1 to weeks and 2
        // to months. Any other type keeps the whole range as one period.
        switch (periodType) {
            case 0: {
                modulo = 0;
                break;
            }
            case 1: {
                modulo = 7;
                break;
            }
            case 2: {
                modulo = 4;
                break;
            }
            default: {
                setSinglePeriod(startDay, endDay);
                return;
            }
        }
        splitPeriods(startDay, endDay, modulo);
    }
    
    /**
     * Returns the first day of the period after one starting at dayNumber; for example, step 7
     * from day 100 gives 107. An unknown step returns -1, but configurePeriods only passes 0, 4 or
     * 7.
     */
    private static int nextBoundary(int modulo, final int dayNumber) {
        int result = -1;
        switch (modulo) {
            case 0: {
                result = dayNumber + 1;
                break;
            }
            case 4: {
                result = monthAfter(dayNumber);
                break;
            }
            case 7: {
                result = dayNumber + 7;
                break;
            }
        }
        return result;
    }
    
    /**
     * Picks the first period whose inclusive end is on or after the score's day; a day past every
     * end falls into the last period. For example, with ends 106, 113 and 120, day 110 gives index
     * 1.
     */
    private static int periodIndex(final ResultSummary score) {
        int result = 0;
        if (ProgressChart.periodCount != 1) {
            boolean found = false;
            int index;
            for (index = 0; index < ProgressChart.periodCount; ++index) {
                if (score.day <= ProgressChart.periodEnd[index]) {
                    found = true;
                    break;
                }
            }
            result = (found ? index : (ProgressChart.periodCount - 1));
        }
        return result;
    }
    
    /**
     * Reads the sums layout built by computeChartSeries, with words asked at indexes 0 to 2 and
     * correct answers at 3 to 5. For example, 8 asked and 6 correct in category 0 gives 75. Zero
     * asked gives 0 instead of dividing by zero.
     */
    private static float percentCorrect(final float[] saved, final int category) {
        float result = 0.0f;
        if (saved[category] > 0.0f) {
            result = saved[category + 3] * 100.0f / saved[category];
        }
        return result;
    }
    
    /**
     * Gives percent correct and percent wrong for one period over all categories; for example, 20
     * asked and 15 correct gives 75 and 25. An empty period gives 0 and 0, which
     * fillAndSmoothWithFallback reads as no data.
     */
    private static float[] categoryPercents(final int period) {
        final float[] result = new float[2];
        final int asked = ProgressChart.totalA[period] + ProgressChart.totalB[period] + ProgressChart.totalC[period];
        if (asked > 0) {
            result[0] = (ProgressChart.correctA[period] + ProgressChart.correctB[period] + ProgressChart.correctC[period]) / (float) asked * 100.0f;
            result[1] = 100.0f - result[0];
        }
        return result;
    }
    
    /**
     * Gives raw seconds per word for a period, not converted by toUnits; for example, 300 seconds
     * over 20 words gives 15. Zero words gives 0.
     */
    private static double ratePerUnit(final double total, final int period) {
        double result = 0.0;
        if (total > 0.0) {
            result = ProgressChart.durations[period] / total;
        }
        return result;
    }
    
    // periods without data take the average of the periods with data
    private static double[] fillAndSmoothWithFallback(final double[] values, final double[] others) {
        double sum = 0.0;
        int counted = 0;
        for (int i = 0, length = values.length; i < length; ++i) {
            // A period has data when its correct and wrong shares sum above zero. This is why the
            // second array is passed: a period where every answer was wrong still counts, even
            // though its correct share is 0.
            if (values[i] + others[i] > 0.0) {
                sum += values[i];
                ++counted;
            }
        }
        // With no period holding data the average is 0, so every filled value is 0.
        final double average = (counted > 0) ? (sum / counted) : 0.0;
        final double[] filled = new double[values.length];
        for (int j = 0, length2 = filled.length; j < length2; ++j) {
            filled[j] = ((values[j] + others[j] > 0.0) ? values[j] : average);
        }
        return smooth(filled);
    }
    
    /**
     * Treats each zero as missing and replaces it with the mean of the non-zero values before
     * smoothing; for example, 10, 0, 20 becomes 10, 15, 20.
     */
    private static double[] fillAndSmoothMissing(final double[] values) {
        double sum = 0.0;
        int counted = 0;
        for (int i = 0, length = values.length; i < length; ++i) {
            if (values[i] > 0.0) {
                sum += values[i];
                ++counted;
            }
        }
        final double average = (counted > 0) ? (sum / counted) : 0.0;
        final double[] filled = new double[values.length];
        for (int j = 0, length2 = filled.length; j < length2; ++j) {
            filled[j] = ((values[j] > 0.0) ? values[j] : average);
        }
        return smooth(filled);
    }
    
    // fewer than three periods give a flat average line, otherwise an interpolated curve
    private static double[] smooth(final double[] values) {
        // Has periodCount slots, the same length as the arrays computeChartSeries passes in.
        final double[] result = new double[ProgressChart.periodCount];
        if (ProgressChart.periodCount >= 3) {
            final double[] positions = new double[ProgressChart.periodCount];
            for (int i = 0; i < ProgressChart.periodCount; ++i) {
                positions[i] = i;
            }
            // Builds an Interpolator through the points (index, value) and evaluates it at each
            // index from 0 to periodCount - 1.
            final Interpolator interpolator = new Interpolator(positions, values);
            for (int j = 0; j < ProgressChart.periodCount; ++j) {
                result[j] = interpolator.interpolate(positions[j]);
            }
        }
        else {
            double sum = 0.0;
            for (int k = 0; k < ProgressChart.periodCount; ++k) {
                sum += values[k];
            }
            // periodCount is at least 1 here, so the mean is defined; for example, 40 and 60 give
            // 50 for both points.
            final double average = sum / ProgressChart.periodCount;
            for (int k = 0; k < ProgressChart.periodCount; ++k) {
                result[k] = average;
            }
        }
        return result;
    }
    
    private static int monthAfter(final int dayNumber) {
        // Converts the day number to a date, adds one month with plusMonths and converts back, so
        // monthly periods follow the length of each month.
        return DayNumbers.toDayNumber(DayNumbers.toDate(dayNumber).plusMonths(1L));
    }
    
    /**
     * Clears every output list and per-period total so a new load starts from zero instead of
     * adding to the last one.
     */
    private static void reset() {
        ProgressChart.percents.clear();
        ProgressChart.totals.clear();
        ProgressChart.categoryTotals.clear();
        ProgressChart.smoothedTotals.clear();
        ProgressChart.categoryScores.clear();
        ProgressChart.grandTotal = 0.0f;
        ProgressChart.ratios.clear();
        ProgressChart.smoothedPercents.clear();
        ProgressChart.smoothedRatios.clear();
        ProgressChart.ratesPerWord.clear();
        ProgressChart.smoothedRates.clear();
        ProgressChart.correctPercent = 0;
        ProgressChart.totalTime = 0;
        ProgressChart.averageValue = 0.0f;
        ProgressChart.periodCount = 1;
        for (int i = 0; i < 13; ++i) {
            ProgressChart.periodStart[i] = 0;
            ProgressChart.periodEnd[i] = 0;
            ProgressChart.correctA[i] = 0;
            ProgressChart.correctB[i] = 0;
            ProgressChart.correctC[i] = 0;
            ProgressChart.totalA[i] = 0;
            ProgressChart.totalB[i] = 0;
            ProgressChart.totalC[i] = 0;
            ProgressChart.durations[i] = 0;
        }
        ProgressChart.totalDuration = 0;
        ProgressChart.correctTotal = 0;
    }

    private static void setSinglePeriod(final int startDay, final int endDay) {
        // Used for period types other than 0 to 2: one period covers the whole range.
        ProgressChart.periodCount = 1;
        ProgressChart.periodStart[0] = startDay;
        ProgressChart.periodEnd[0] = endDay;
    }

    // a short remainder at the end is merged into the last period
    private static void splitPeriods(final int startDay, final int endDay, final int modulo) {
        final int[] start = new int[13];
        final int[] end = new int[13];
        int index = 0;
        int reached;
        int nextStart = startDay;
        // A reversed range is kept as a single period, and the loop is skipped because reached
        // already equals endDay.
        if (startDay > endDay) {
            start[0] = startDay;
            end[0] = endDay;
            reached = endDay;
        }
        else {
            start[0] = startDay;
            reached = -1;
        }
        // Each pass ends the current period on the day before the next boundary and opens the next
        // period. Weekly example, days 100 to 130: the periods are 100-106, 107-113 and 114-120.
        // At 121 only 9 days remain, fewer than 14, so the last period runs 121-130.
        while (reached < endDay) {
            nextStart = nextBoundary(modulo, nextStart);
            // The boundary lies past the range, so the current period ends at endDay and the loop
            // ends.
            if (nextStart > endDay) {
                end[index] = endDay;
            }
            else {
                end[index] = nextStart - 1;
                ++index;
                start[index] = nextStart;
                // The new period starts exactly on endDay and is one day long.
                if (nextStart == endDay) {
                    end[index] = endDay;
                }
                else {
                    // For weeks, a remainder under 14 days from the new start becomes the last
                    // period; setting reached ends the loop after the continue below.
                    if (modulo == 7 && endDay - nextStart < 14) {
                        end[index] = endDay;
                        reached = endDay;
                    }
                    // Day steps always continue, and so do month steps while 59 or more days
                    // remain. A monthly remainder under 59 days, for example from day 200 to day
                    // 250, becomes the last period.
                    if (modulo != 4 || endDay - nextStart >= 59) {
                        continue;
                    }
                    end[index] = endDay;
                }
            }
            reached = endDay;
        }
        // index points at the last period opened, so the count is one more than index.
        ProgressChart.periodCount = index + 1;
        for (int i = 0; i < ProgressChart.periodCount; ++i) {
            ProgressChart.periodStart[i] = start[i];
            ProgressChart.periodEnd[i] = end[i];
        }
    }
    
    /**
     * Lets other code mark the chart stale without disturbing a load in progress, because load
     * sets ready itself when it finishes.
     */
    public static void resetReadyFlag() {
        if (!ProgressChart.loading) {
            ProgressChart.ready = false;
        }
    }
    
    // seconds to minutes, or to hours for period type 2
    private static double toUnits(final int seconds, final int periodType) {
        double divisor = 60.0;
        if (periodType == 2) {
            divisor = 3600.0;
        }
        // For example, 5400 seconds gives 90 minutes, or 1.5 hours for type 2.
        return seconds / divisor;
    }
    
    /**
     * Runs once per load, after all scores are accumulated. It appends one entry per period to
     * each list, which reset has emptied, and then derives the whole-range figures.
     */
    private static void computeChartSeries(final int periodType) {
        final int len = ProgressChart.periodCount;
        final double[] correctShares = new double[len];
        final double[] wrongShares = new double[len];
        final double[] wordTotals = new double[len];
        final double[] times = new double[len];
        final double[] timesPerWord = new double[len];
        // Holds whole-range words asked for A, B and C at indexes 0 to 2 and correct answers at 3
        // to 5, the layout percentCorrect reads.
        final float[] sums = new float[6];
        for (int i = 0; i < ProgressChart.periodCount; ++i) {
            final float[] categoryPercents = categoryPercents(i);
            ProgressChart.percents.add(new BarEntry(ProgressChart.periodStart[i], categoryPercents));
            correctShares[i] = categoryPercents[0];
            wrongShares[i] = categoryPercents[1];
            wordTotals[i] = ProgressChart.totalA[i] + ProgressChart.totalB[i] + ProgressChart.totalC[i];
            ProgressChart.totals.add(new BarEntry(ProgressChart.periodStart[i], (float) wordTotals[i]));
            ProgressChart.grandTotal += wordTotals[i];
            sums[0] += ProgressChart.totalA[i];
            sums[1] += ProgressChart.totalB[i];
            sums[2] += ProgressChart.totalC[i];
            sums[3] += ProgressChart.correctA[i];
            sums[4] += ProgressChart.correctB[i];
            sums[5] += ProgressChart.correctC[i];
            // Time per period is converted to display units, while the per-word rate below stays
            // in raw seconds.
            times[i] = toUnits(ProgressChart.durations[i], periodType);
            ProgressChart.ratios.add(new BarEntry(ProgressChart.periodStart[i], (float) times[i]));
            timesPerWord[i] = ratePerUnit(wordTotals[i], i);
            ProgressChart.ratesPerWord.add(new BarEntry(ProgressChart.periodStart[i], (float) timesPerWord[i]));
        }
        // Periods without answers are filled before smoothing so that gaps do not drag the curves
        // toward zero.
        final double[] smoothedShares = fillAndSmoothWithFallback(correctShares, wrongShares);
        final double[] smoothedWordTotals = fillAndSmoothMissing(wordTotals);
        final double[] smoothedTimes = fillAndSmoothMissing(times);
        final double[] smoothedTimesPerWord = fillAndSmoothMissing(timesPerWord);
        for (int j = 0; j < ProgressChart.periodCount; ++j) {
            ProgressChart.smoothedPercents.add(new Entry(ProgressChart.periodStart[j], (float) smoothedShares[j]));
            ProgressChart.smoothedTotals.add(new Entry(ProgressChart.periodStart[j], (float) smoothedWordTotals[j]));
            ProgressChart.smoothedRatios.add(new Entry(ProgressChart.periodStart[j], (float) smoothedTimes[j]));
            ProgressChart.smoothedRates.add(new Entry(ProgressChart.periodStart[j], (float) smoothedTimesPerWord[j]));
            ProgressChart.totalDuration += ProgressChart.durations[j];
        }
        ProgressChart.categoryTotals.add(new PieEntry(sums[0], EiIjApplication.getAppContext().getString(R.string.grafiek_categorie_A_label)));
        ProgressChart.categoryTotals.add(new PieEntry(sums[1], EiIjApplication.getAppContext().getString(R.string.grafiek_categorie_B_label)));
        ProgressChart.categoryTotals.add(new PieEntry(sums[2], EiIjApplication.getAppContext().getString(R.string.grafiek_categorie_C_label)));
        // Recomputed from the category sums, which add up to the same total as the per-period
        // additions above.
        ProgressChart.grandTotal = sums[0] + sums[1] + sums[2];
        ProgressChart.categoryScores.add(new BubbleEntry(1.0f, percentCorrect(sums, 0), sums[0]));
        ProgressChart.categoryScores.add(new BubbleEntry(2.0f, percentCorrect(sums, 1), sums[1]));
        ProgressChart.categoryScores.add(new BubbleEntry(3.0f, percentCorrect(sums, 2), sums[2]));
        ProgressChart.correctTotal = (int) sums[3] + (int) sums[4] + (int) sums[5];
        // With no words asked, correctPercent and averageValue keep their reset value of 0.
        if (ProgressChart.grandTotal > 0.0f) {
            // correctTotal is divided by a float, so the result is not truncated; for example, 45
            // correct of 60 gives 75.
            ProgressChart.correctPercent = Math.round(ProgressChart.correctTotal / ProgressChart.grandTotal * 100.0f);
            // Rounds to one decimal: 905 seconds over 60 words gives 150.83, which rounds to 151
            // and is stored as 15.1.
            final int rounded = (int) Math.round(ProgressChart.totalDuration * 10.0 / ProgressChart.grandTotal);
            ProgressChart.averageValue = rounded / 10.0f;
        }
        // For example, 5400 seconds becomes 90, or 2 for type 2 because 1.5 rounds up.
        ProgressChart.totalTime = (int) Math.round(toUnits(ProgressChart.totalDuration, periodType));
    }

    /**
     * Adds one score row into the period that its day falls in, so several rows on the same day or
     * in the same period combine.
     */
    private static void accumulate(final ResultSummary score) {
        final int period = periodIndex(score);
        ProgressChart.totalA[period] += score.totalA;
        ProgressChart.totalB[period] += score.totalB;
        ProgressChart.totalC[period] += score.totalC;
        ProgressChart.correctA[period] += score.correctA;
        ProgressChart.correctB[period] += score.correctB;
        ProgressChart.correctC[period] += score.correctC;
        ProgressChart.durations[period] += score.seconds;
    }

    /**
     * The order matters: reset clears the old totals, configurePeriods sets period bounds before
     * accumulate assigns rows, and computeChartSeries runs only after the cursor is fully read.
     * startDay and endDay are inclusive, matching the BETWEEN query.
     */
    public static void load(final int periodType, final int startDay, final int endDay) {
        // loading stays true for the whole rebuild, so resetReadyFlag leaves ready alone and ready
        // stays false until every list is complete.
        ProgressChart.loading = true;
        ProgressChart.ready = false;
        reset();
        configurePeriods(periodType, startDay, endDay);
        cursor = WordDatabase.queryScoresBetween(startDay, endDay);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                accumulate(WordDatabase.readScore(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        computeChartSeries(periodType);
        ProgressChart.ready = true;
        ProgressChart.loading = false;
    }
}
