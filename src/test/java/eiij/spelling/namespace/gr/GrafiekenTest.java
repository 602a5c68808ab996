/*
 * Checks the charts screen reached from the Info tab: its periods and date ranges, the values in
 * the combined bar and trend chart, the summary section, the pie and bubble charts, and what it
 * stores in the default preferences. saveScore writes scores with WordDatabase.insertScore and
 * then redates them in table kwl. openCharts empties that table after the app has opened its
 * database, and clickChartsButton navigates to the screen, so scores must be saved between those
 * two calls. Gestures and taps are sent as raw MotionEvents, each followed by AppRunner.settle so
 * chart loading finishes before anything is asserted.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import app.spelling.WordDatabase;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import e5.CategoryLabels;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.time.LocalDate;
import java.util.Arrays;

import model.ResultSummary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.DayNumbers;

@RunWith(RobolectricTestRunner.class)
public class GrafiekenTest {

    /** Saves a quiz result as the app does (today), then moves it to the given day. */
    static void saveScore(LocalDate day, int a, int b, int c, int rightA, int rightB, int rightC, int seconds) {
        // insertScore stamps the row with today and returns its _id. The row is then found by that
        // id and its dt column overwritten with the day number, the same unit the charts use for x
        // values.
        long id = WordDatabase.insertScore(new ResultSummary(a, b, c, rightA, rightB, rightC, seconds));
        ContentValues values = new ContentValues();
        values.put("dt", DayNumbers.toDayNumber(day));
        EiIjApplication.database.update("kwl", values, "_id = ?", new String[] { Long.toString(id) });
    }

    private static MainActivity openCharts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        // Emptying kwl only after the app has started leaves just the scores each test saves,
        // whatever earlier tests in the same JVM wrote.
        EiIjApplication.database.delete("kwl", null, null);
        return activity;
    }

    private static void clickChartsButton(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.infoFragment);
        AppRunner.settle();
        activity.findViewById(R.id.mbInfoGrafieken).performClick();
        AppRunner.settle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppRunner.settle();
    }

    /** Taps the circle of the given chart: 0 test result, 2 pie, 3 bubbles. */
    private static void chooseChart(MainActivity activity, int index) {
        View circles = activity.findViewById(R.id.vwGrafiekenCirkels);
        // The view is drawn once to an offscreen bitmap before the tap, so whatever it computes
        // while drawing is in place when the touch arrives.
        circles.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                circles.getWidth(), circles.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // Index 3 sits at the centre, and each index step moves 1.5 × (height − 4) pixels. For
        // index 2 on a 40-pixel-high view the tap lands (2 − 3) × 1.5 × 36 = 54 pixels left of
        // centre.
        float x = circles.getWidth() / 2f + (index - 3) * 1.5f * (circles.getHeight() - 4);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN near the top edge is enough for the view to pick the circle under
        // x.
        circles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0));
        AppRunner.settle();
    }

    @Test
    public void showsTheSavedScoresOfTheWeekInChartsAndSummary() {
        MainActivity activity = openCharts();
        LocalDate today = LocalDate.now();
        // Today has 20 words with 15 right, two days ago 10 words with 7 right. Ten days ago lies
        // outside the week and must not count anywhere below.
        saveScore(today, 10, 5, 5, 8, 4, 3, 300);
        saveScore(today.minusDays(2), 4, 0, 6, 4, 0, 3, 120);
        saveScore(today.minusDays(10), 9, 9, 9, 9, 9, 9, 999);
        clickChartsButton(activity);

        assertEquals(R.id.grafiekenFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("Week", text(activity, R.id.tvwGrafiekenPeriode));
        assertEquals(CategoryLabels.formatDate(today.minusDays(6)) + " - " + CategoryLabels.formatDate(today),
                text(activity, R.id.tvwGrafiekenDatumBereik));
        assertEquals("Testresultaat per dag met trendlijn", text(activity, R.id.tvwGrafiekenTitel));

        // one stacked bar (right, wrong) per day; the trend line fills empty days with the average
        CombinedChart chart = activity.findViewById(R.id.cchGrafiekenCombinedChart);
        DataSet<?> bars = chart.getData().getBarData().getDataSets().get(0);
        DataSet<?> line = chart.getData().getLineData().getDataSets().get(0);
        // Seven bars, one per day from six days ago to today, each with the day number as x.
        assertEquals(7, bars.getEntryCount());
        assertEquals(DayNumbers.toDayNumber(today.minusDays(6)), bars.getEntryForIndex(0).getX(), 0);
        // The first day has no score, so both parts are 0. Index 4 is two days ago, where 7 of 10
        // right gives 70/30. Index 6 is today, where 15 of 20 gives 75/25.
        assertArrayEquals(new float[] { 0f, 0f }, ((BarEntry) bars.getEntryForIndex(0)).getYVals(), 0.01f);
        assertArrayEquals(new float[] { 70f, 30f }, ((BarEntry) bars.getEntryForIndex(4)).getYVals(), 0.01f);
        assertArrayEquals(new float[] { 75f, 25f }, ((BarEntry) bars.getEntryForIndex(6)).getYVals(), 0.01f);
        // An empty day's trend value is the mean of the days with scores, (70 + 75) / 2 = 72.5,
        // while a day with a score keeps its own percentage.
        assertEquals(72.5f, line.getEntryForIndex(0).getY(), 0.01f);
        assertEquals(70f, line.getEntryForIndex(4).getY(), 0.01f);

        // a swipe to the right wraps from the first chart to the summary
        View container = activity.findViewById(R.id.rlGrafiekenContainer);
        float y = container.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at x 40, a move to 140 and up at 260 make a 220-pixel rightward swipe within 40 ms.
        // It steps back from the first chart and wraps to the summary.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, y, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 260, y, 0));
        AppRunner.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlGrafiekenSamenvattingSectie).getVisibility());
        // The summary counts the week only. That is 20 + 10 = 30 words, and 22 right of 30 is 73%.
        // 300 + 120 = 420 s gives 7 minutes, and 420 / 30 = 14.0 seconds per word.
        assertEquals("30 woorden gevraagd", text(activity, R.id.tvwGrafiekenAantalWoorden));
        assertEquals("73% goed gespeld", text(activity, R.id.tvwGrafiekenPercentageCorrect));
        assertEquals("7 minuten in totaal geoefend", text(activity, R.id.tvwGrafiekenTotaleTijd));
        assertEquals("14.0 seconden per woord", text(activity, R.id.tvwGrafiekenGemiddeldeTijd));

        // the bubbles take the colours of their categories A, B and C, as the legend does
        chooseChart(activity, 3);
        BubbleChart bubbles = activity.findViewById(R.id.buchGrafiekenBubbleChart);
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        // The colours are compared in category order A, B, C, the order of the bubble entries.
        assertEquals(Arrays.asList(activity.getColor(R.color.lidwoordenCategorieA), activity.getColor(R.color.lidwoordenCategorieB),
                activity.getColor(R.color.lidwoordenCategorieC)), bubbles.getData().getDataSets().get(0).getColors());
    }

    @Test
    public void periodChoiceIsSavedAndArrowsStepByYearUpToToday() {
        MainActivity activity = openCharts();
        int year = LocalDate.now().getYear();
        // One score last year: 4 words, 3 in category A and 1 in B, all right.
        saveScore(LocalDate.of(year - 1, 6, 1), 3, 1, 0, 3, 1, 0, 60);
        clickChartsButton(activity);

        // Tapping the period row opens the choice section, and picking a period closes it again.
        click(activity, R.id.rlGrafiekenPeriodeSelectieSectie);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlGrafiekenPeriodeKeuzeSectie).getVisibility());
        click(activity, R.id.rbGrafiekenKeuzeKalenderjaar);
        assertEquals(View.GONE, activity.findViewById(R.id.rlGrafiekenPeriodeKeuzeSectie).getVisibility());
        assertEquals("Kalenderjaar", text(activity, R.id.tvwGrafiekenPeriode));
        assertEquals(CategoryLabels.formatDate(LocalDate.of(year, 1, 1)) + " - " + CategoryLabels.formatDate(LocalDate.now()),
                text(activity, R.id.tvwGrafiekenDatumBereik));
        // The calendar year is saved as 2, the same number ProgressChartTest passes to
        // ProgressChart.load for monthly periods of a year.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("eiij_grafieken_periode", -1));
        // The right arrow is disabled while the range already ends today.
        assertFalse(activity.findViewById(R.id.imvGrafiekenRechts).isEnabled());

        // The left arrow steps back one whole year, giving a full range from 1 January to 31
        // December with twelve monthly bars.
        click(activity, R.id.imvGrafiekenLinks);
        assertEquals(CategoryLabels.formatDate(LocalDate.of(year - 1, 1, 1)) + " - "
                + CategoryLabels.formatDate(LocalDate.of(year - 1, 12, 31)), text(activity, R.id.tvwGrafiekenDatumBereik));
        assertTrue(activity.findViewById(R.id.imvGrafiekenRechts).isEnabled());
        CombinedChart chart = activity.findViewById(R.id.cchGrafiekenCombinedChart);
        assertEquals(12, chart.getData().getBarData().getDataSets().get(0).getEntryCount());

        // the circles choose the pie: last year's words per category
        chooseChart(activity, 2);
        PieChart pie = activity.findViewById(R.id.pchGrafiekenPieChart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        // The angles 270, 90 and 0 are the 3 : 1 : 0 split of last year's 4 words over categories
        // A, B and C.
        assertArrayEquals(new float[] { 270f, 90f, 0f }, pie.getDrawAngles(), 0.01f);

        click(activity, R.id.imvGrafiekenRechts);
        assertEquals(CategoryLabels.formatDate(LocalDate.of(year, 1, 1)) + " - " + CategoryLabels.formatDate(LocalDate.now()),
                text(activity, R.id.tvwGrafiekenDatumBereik));
        assertFalse(activity.findViewById(R.id.imvGrafiekenRechts).isEnabled());
        // After leaving the screen, eiij_actuele_grafiek holds 2, the index of the pie chosen
        // last.
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigateUp();
        AppRunner.settle();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("eiij_actuele_grafiek", -1));
    }
}
