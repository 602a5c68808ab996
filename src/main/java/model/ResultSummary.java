/*
 * Carries one quiz result between the quiz and WordDatabase. A new result is built from the seven
 * counts, gets its day from prepare, and is then stored. Rows read back use the full constructor,
 * which also takes the id and the day.
 */
package model;

import java.time.LocalDate;

import util.DayNumbers;

/**
 * One quiz result as a row of the score table kwl: the day number, per category A, B and C the
 * number of words asked and answered right, and the seconds the quiz took.
 */
public class ResultSummary {
    /**
     * 0 for a result not stored yet; otherwise the row's _id.
     */
    public long id;
    /**
     * A DayNumbers day number, stored in the dt column; it stays 0 until prepare runs.
     */
    public int day;
    public int totalA;
    public int totalB;
    public int totalC;
    public int correctA;
    public int correctB;
    public int correctC;
    /**
     * Whole seconds, stored in the sec column.
     */
    public int seconds;
    
    /**
     * A stored row, as WordDatabase.readScore reads it.
     */
    public ResultSummary(final long id, final int day, final int totalA, final int totalB, final int totalC, final int correctA, final int correctB, final int correctC, final int seconds) {
        this.id = id;
        this.day = day;
        this.totalA = totalA;
        this.totalB = totalB;
        this.totalC = totalC;
        this.correctA = correctA;
        this.correctB = correctB;
        this.correctC = correctC;
        this.seconds = seconds;
    }
    
    /**
     * A new result, not stored yet: it has no id, and prepare gives it its day.
     */
    public ResultSummary(final int totalA, final int totalB, final int totalC, final int correctA, final int correctB, final int correctC, final int seconds) {
        this(0L, 0, totalA, totalB, totalC, correctA, correctB, correctC, seconds);
    }
    
    /**
     * Sets the day to today's day number; WordDatabase.insertScore calls it before storing.
     */
    public void prepare() {
        // LocalDate.now uses the default time zone, so the day is the device's local calendar day.
        this.day = DayNumbers.toDayNumber(LocalDate.now());
    }
}
