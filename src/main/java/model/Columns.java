/*
 * Each call returns a new array, so a caller can change one without affecting later queries; the
 * names and their order match DatabaseHelper's CREATE TABLE statements.
 */
package model;

/**
 * The column names that the queries of WordDatabase ask for.
 */
public abstract class Columns {
    
    /**
     * All columns of the word table eiijwoord.
     */
    public static String[] wordColumns() {
        return new String[] { "_id", "woord", "omschrijving", "kwisomschrijving", "categorie", "altwoord", "bladwijzer" };
    }
    
    /**
     * All columns of the score table kwl: the day, the totals and correct counts per category and
     * the seconds.
     */
    public static String[] scoreColumns() {
        return new String[] { "_id", "dt", "awa", "awb", "awc", "cwa", "cwb", "cwc", "sec" };
    }
}
