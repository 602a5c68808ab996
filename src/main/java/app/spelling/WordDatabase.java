/*
 * Wraps the application's SQLite database for the word table eiijwoord and the score table kwl. It
 * builds queries, maps cursor rows to WordEntry and ResultSummary, and inserts or updates rows.
 * Query methods share the static selection and orderBy builders, clearing them before writing new
 * clauses. Methods that return a cursor also keep it in the cursor field, and the caller reads and
 * closes it. exists reports through firstWord and found as well as its return value.
 */
package app.spelling;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import model.Columns;
import model.ResultSummary;
import model.WordEntry;

public abstract class WordDatabase {
    public static WordEntry firstWord;
    /**
     * Shared WHERE clause text; loadFirst reads whatever exists last wrote here.
     */
    private static StringBuilder selection;
    private static StringBuilder orderBy;
    // row limit for word listings
    private static String rowLimit;
    /**
     * Holds the cursor most recently returned by a query method.
     */
    private static Cursor cursor;
    /**
     * True when the last loadFirst matched a row.
     */
    public static boolean found;
    
    static {
        WordDatabase.selection = new StringBuilder(100);
        WordDatabase.orderBy = new StringBuilder(100);
        WordDatabase.rowLimit = "2000";
    }
    
    /**
     * Looks up the first row whose word is exactly this one and returns its omschrijving column. A
     * null or empty word, or no match, gives an empty string.
     */
    public static String getDescription(final String word) {
        String description = "";
        if (word != null && word.length() != 0) {
            WordDatabase.selection.setLength(0);
            WordDatabase.selection.append("woord = ?");
            final String[] selectionArgs = { word };
            final Cursor query = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, null);
            if (query != null) {
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    final int columnIndex = query.getColumnIndex("omschrijving");
                    description = query.getString(columnIndex);
                }
                query.close();
            }
        }
        return description;
    }
    
    /**
     * Sets the selection that loadFirst reads, so these two steps must run in this order. An empty
     * word returns false without a query and leaves firstWord and found as they were.
     */
    public static boolean exists(final String word) {
        if (word.length() > 0) {
            WordDatabase.selection.setLength(0);
            WordDatabase.selection.append("woord = ?");
            return loadFirst(new String[] { word });
        }
        return false;
    }
    
    private static boolean loadFirst(final String[] selectionArgs) {
        // Cleared first so that a miss does not leave the previous match in firstWord.
        WordDatabase.firstWord = null;
        WordDatabase.found = false;
        final Cursor query = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, null);
        if (query != null) {
            if (query.getCount() > 0) {
                WordDatabase.found = true;
                query.moveToFirst();
                WordDatabase.firstWord = readWord(query);
            }
            query.close();
        }
        return WordDatabase.found;
    }
    
    public static ResultSummary readScore(final Cursor cursor) {
        // Reads each column by name, so the cursor's column order does not matter. The arguments
        // go in the order id, dt, awa, awb, awc, cwa, cwb, cwc, sec.
        return new ResultSummary(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getInt(cursor.getColumnIndex("dt")), cursor.getInt(cursor.getColumnIndex("awa")), cursor.getInt(cursor.getColumnIndex("awb")), cursor.getInt(cursor.getColumnIndex("awc")), cursor.getInt(cursor.getColumnIndex("cwa")), cursor.getInt(cursor.getColumnIndex("cwb")), cursor.getInt(cursor.getColumnIndex("cwc")), cursor.getInt(cursor.getColumnIndex("sec")));
    }
    
    public static WordEntry readWord(final Cursor cursor) {
        // Reads seven columns by name, so the cursor must include all of them.
        return new WordEntry(cursor.getLong(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("woord")), cursor.getString(cursor.getColumnIndex("omschrijving")), cursor.getString(cursor.getColumnIndex("kwisomschrijving")), cursor.getString(cursor.getColumnIndex("categorie")), cursor.getString(cursor.getColumnIndex("altwoord")), cursor.getString(cursor.getColumnIndex("bladwijzer")));
    }
    
    private static ContentValues wordValues(final String word, final String description, final String quizDescription, final String category, final String altWord, final String bookmark) {
        // Column names must match the ones readWord reads back.
        final ContentValues result = new ContentValues();
        result.put("woord", word);
        result.put("omschrijving", description);
        result.put("kwisomschrijving", quizDescription);
        result.put("categorie", category);
        result.put("altwoord", altWord);
        result.put("bladwijzer", bookmark);
        return result;
    }
    
    private static ContentValues scoreValues(final int day, final int totalA, final int totalB, final int totalC, final int correctA, final int correctB, final int correctC, final int seconds) {
        // Column names must match the ones readScore reads back.
        final ContentValues result = new ContentValues();
        result.put("dt", Integer.valueOf(day));
        result.put("awa", Integer.valueOf(totalA));
        result.put("awb", Integer.valueOf(totalB));
        result.put("awc", Integer.valueOf(totalC));
        result.put("cwa", Integer.valueOf(correctA));
        result.put("cwb", Integer.valueOf(correctB));
        result.put("cwc", Integer.valueOf(correctC));
        result.put("sec", Integer.valueOf(seconds));
        return result;
    }
    
    private static ContentValues bookmarkValues(final String bookmark) {
        final ContentValues result = new ContentValues();
        result.put("bladwijzer", bookmark);
        return result;
    }
    
    /**
     * BETWEEN includes both ends, so scores on startDay and endDay are returned, ordered by _id.
     */
    public static Cursor queryScoresBetween(final int startDay, final int endDay) {
        WordDatabase.selection.setLength(0);
        WordDatabase.selection.append("dt BETWEEN ? AND ?");
        final String[] selectionArgs = { Integer.toString(startDay), Integer.toString(endDay) };
        WordDatabase.orderBy.setLength(0);
        WordDatabase.orderBy.append("_id");
        return WordDatabase.cursor = EiIjApplication.database.query("kwl", Columns.scoreColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, WordDatabase.orderBy.toString());
    }
    
    /**
     * Selects only rows whose bladwijzer column holds the text true, sorted by word ignoring case.
     * Returns null when the database is not open.
     */
    public static Cursor queryBookmarks() {
        WordDatabase.orderBy.setLength(0);
        WordDatabase.orderBy.append("woord");
        WordDatabase.orderBy.append(" COLLATE NOCASE");
        WordDatabase.selection.setLength(0);
        WordDatabase.selection.append("bladwijzer = ?");
        final String[] selectionArgs = { "true" };
        if (EiIjApplication.database != null) {
            return WordDatabase.cursor = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, WordDatabase.orderBy.toString());
        }
        return null;
    }
    
    /**
     * Filters one or two categories among words whose bladwijzer is false. Equal labels collapse
     * to one, and an empty first label takes the second one's place. For example, 5 and 1 gives B
     * only, and 0 and 0 gives A only; two invalid indexes return null without a query.
     */
    public static Cursor queryCategories(final int first, final int second) {
        String firstLabel = categoryLabel(first);
        String secondLabel = categoryLabel(second);
        if (firstLabel.equals(secondLabel)) {
            secondLabel = "";
        }
        if (firstLabel.length() == 0 && secondLabel.length() > 0) {
            firstLabel = secondLabel;
            secondLabel = "";
        }
        Cursor cursor;
        if (firstLabel.length() == 0 && secondLabel.length() == 0) {
            cursor = null;
        }
        else {
            WordDatabase.selection.setLength(0);
            // One parameter per label plus one for bladwijzer, so 2 means one label and 3 means
            // two.
            final int argCount = ((firstLabel.length() > 0 && secondLabel.length() > 0) ? 2 : 1) + 1;
            final String[] selectionArgs = new String[argCount];
            if (argCount == 2) {
                WordDatabase.selection.append("categorie = ? AND bladwijzer = ?");
                selectionArgs[0] = firstLabel;
                selectionArgs[1] = "false";
            }
            else {
                WordDatabase.selection.append("(categorie = ? OR categorie = ?)  AND bladwijzer = ?");
                selectionArgs[0] = firstLabel;
                selectionArgs[1] = secondLabel;
                selectionArgs[2] = "false";
            }
            cursor = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, null);
        }
        return WordDatabase.cursor = cursor;
    }
    
    /**
     * Matches the query anywhere in the word and caps the rows at rowLimit. A null or empty query
     * lists all words up to that limit; either way, results are sorted by word ignoring case.
     */
    public static Cursor queryWordsLike(final String query) {
        WordDatabase.orderBy.setLength(0);
        WordDatabase.orderBy.append("woord");
        WordDatabase.orderBy.append(" COLLATE NOCASE");
        Cursor cursor;
        if (query != null && query.length() != 0) {
            WordDatabase.selection.setLength(0);
            WordDatabase.selection.append("woord LIKE ?");
            final String[] selectionArgs = { "%" + query + "%" };
            cursor = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), WordDatabase.selection.toString(), selectionArgs, null, null, WordDatabase.orderBy.toString(), WordDatabase.rowLimit);
        }
        else {
            cursor = EiIjApplication.database.query("eiijwoord", Columns.wordColumns(), null, null, null, null, WordDatabase.orderBy.toString(), WordDatabase.rowLimit);
        }
        return WordDatabase.cursor = cursor;
    }
    
    public static long insertWord(final SQLiteDatabase sqLiteDatabase, final String word, final String description, final String quizDescription, final String category, final String altWord, final String bookmark) {
        // Writes to the database passed in rather than the application one, and returns the new
        // row id, or -1 on failure as SQLiteDatabase.insert does.
        return sqLiteDatabase.insert("eiijwoord", null, wordValues(word, description, quizDescription, category, altWord, bookmark));
    }
    
    public static long insertScore(final ResultSummary resultSummary) {
        // prepare runs before the fields are read, so whatever it changes is what gets stored.
        resultSummary.prepare();
        return EiIjApplication.database.insert("kwl", null, scoreValues(resultSummary.day, resultSummary.totalA, resultSummary.totalB, resultSummary.totalC, resultSummary.correctA, resultSummary.correctB, resultSummary.correctC, resultSummary.seconds));
    }
    
    private static String categoryLabel(final int category) {
        // Maps 0, 1 and 2 to A, B and C; any other index gives an empty string, which
        // queryCategories treats as no category.
        switch (category) {
            default: {
                return "";
            }
            case 0: {
                return "A";
            }
            case 1: {
                return "B";
            }
            case 2: {
                return "C";
            }
        }
    }
    
    /**
     * Writes only the bladwijzer column of the row with this entry's id and returns the number of
     * rows changed, which is 0 when no row has that id.
     */
    public static int updateBookmark(final WordEntry wordEntry) {
        WordDatabase.selection.setLength(0);
        WordDatabase.selection.append("_id = ?");
        final String[] selectionArgs = { Long.toString(wordEntry.id) };
        return EiIjApplication.database.update("eiijwoord", bookmarkValues(wordEntry.bookmark), WordDatabase.selection.toString(), selectionArgs);
    }
}
