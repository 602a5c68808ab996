/*
 * Tests of the app's SQLite word table, which is filled from a raw resource, and of WordDatabase's
 * queries over it, run inside a started app. Each test first starts MainActivity and keeps its
 * application, so that restart() can close the DatabaseHelper and rerun onCreate the way a new
 * process would. A bookmark set through bookmark() is kept in wijn and undone in the @After
 * method, because the database outlives the test's app. Row counts come from count(), which counts
 * eiijwoord rows matching a where clause.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.spelling.ScoreRecorder;
import app.spelling.WordDatabase;
import app.spelling.WordLoader;

import eiij.spelling.namespace.gr.db.DatabaseHelper;
import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.ResultSummary;
import model.WordEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import state.AppFlags;
import util.DayNumbers;

/** The word table filled from res/raw and WordDatabase's queries on its rows, in the started app. */
@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {
    private EiIjApplication app;
    private WordEntry wijn;

    @Before
    public void startApp() {
        // Every test starts from a set-up activity; only its application is kept.
        app = (EiIjApplication) Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        AppRunner.settle();
    }

    /** The database outlives the test's app in this JVM: take back the bookmark set here. */
    @After
    public void removeBookmark() {
        // Only tests that called bookmark() set wijn, so the others skip the undo.
        if (wijn != null) {
            wijn.setBookmarked(false);
            WordLoader.process(wijn);
        }
    }

    private WordEntry bookmark(String word) {
        // exists returns true and loads the row into WordDatabase.firstWord.
        assertTrue(WordDatabase.exists(word));
        WordEntry entry = WordDatabase.firstWord;
        entry.setBookmarked(true);
        WordLoader.process(entry);
        return entry;
    }

    private static long count(String where, String... args) {
        // A null where clause counts every row of eiijwoord.
        return DatabaseUtils.queryNumEntries(EiIjApplication.database, "eiijwoord", where, args);
    }

    private static List<WordEntry> read(Cursor cursor) {
        List<WordEntry> words = new ArrayList<>();
        while (cursor.moveToNext()) {
            words.add(WordDatabase.readWord(cursor));
        }
        // The cursor is closed here, so callers must not use it again.
        cursor.close();
        return words;
    }

    /** A new start of the app's process: the database is closed and EiIjApplication starts again. */
    private void restart() {
        // Closing the helper first makes onCreate open the database anew.
        DatabaseHelper.getInstance(app).close();
        app.onCreate();
        AppRunner.settle();
    }

    @Test
    public void firstStartFillsTheWordListOnceAndKeepsBookmarks() throws Exception {
        DatabaseHelper.getInstance(app).close();
        // Deleting the file makes the restart a first start that must fill the table.
        assertTrue(SQLiteDatabase.deleteDatabase(new File(EiIjApplication.database.getPath())));
        restart();
        // After settling, AppFlags.busy is false, so the fill has finished.
        assertFalse(AppFlags.busy);
        int lines = 0;
        try (BufferedReader list = new BufferedReader(new InputStreamReader(app.getResources().openRawResource(R.raw.eiijwoorden), "UTF-8"))) {
            for (String line; (line = list.readLine()) != null; ) {
                // Lines starting with '#' are skipped and every other line counts, blank ones too:
                // three lines with one comment line give 2.
                lines += line.startsWith("#") ? 0 : 1;
            }
        }
        // One row per counted line of the resource.
        assertEquals(lines, count(null));
        assertTrue(WordDatabase.exists("-heid"));
        // "-heid" is stored with category -1.
        assertEquals(-1, WordDatabase.firstWord.category);
        // A fresh fill leaves the kwl and eiijregels tables empty.
        assertEquals(0, DatabaseUtils.queryNumEntries(EiIjApplication.database, "kwl"));
        assertEquals(0, DatabaseUtils.queryNumEntries(EiIjApplication.database, "eiijregels"));

        wijn = bookmark("wijn");
        restart();
        // The same count after a restart shows the table is not filled a second time, and the
        // bookmark survives.
        assertEquals(lines, count(null));
        assertTrue(WordDatabase.exists("wijn"));
        assertTrue(WordDatabase.firstWord.isBookmarked());
    }

    @Test
    public void queriesWordsBookmarksAndScores() {
        assertTrue(WordDatabase.exists("ijs"));
        assertEquals("eis", WordDatabase.firstWord.altWord);
        // The description of "ijs" equals its entry's stem field.
        assertEquals(WordDatabase.firstWord.stem, WordDatabase.getDescription("ijs"));
        assertEquals("wat iemand met nadruk verlangt", WordDatabase.getDescription("eis"));
        assertFalse(WordDatabase.exists("ijsss"));
        // A failed lookup leaves firstWord null, and getDescription returns an empty string.
        assertNull(WordDatabase.firstWord);
        assertEquals("", WordDatabase.getDescription("ijsss"));

        // Matching ignores case and finds "ijs" inside words; each result must sort at or after
        // the one before it, ignoring case.
        List<WordEntry> like = read(WordDatabase.queryWordsLike("IJS"));
        assertTrue(like.size() > 2);
        for (int i = 0; i < like.size(); i++) {
            assertTrue(like.get(i).word.contains("ijs"));
            assertTrue(i == 0 || String.CASE_INSENSITIVE_ORDER.compare(like.get(i - 1).word, like.get(i).word) <= 0);
        }
        // An empty pattern returns every row.
        assertEquals(count(null), read(WordDatabase.queryWordsLike("")).size());

        wijn = bookmark("wijn");
        Set<String> bookmarked = new HashSet<>();
        for (WordEntry entry : read(WordDatabase.queryBookmarks())) {
            bookmarked.add(entry.word);
        }
        assertTrue(bookmarked.contains("wijn"));
        // The bladwijzer column holds the text "true"; the set's size must match that row count,
        // so no bookmarked word appears twice.
        assertEquals(count("bladwijzer = ?", "true"), bookmarked.size());

        int today = DayNumbers.toDayNumber(LocalDate.now());
        // Recorded for today; the last row read back carries 9 as correctA and 61 as seconds.
        ScoreRecorder.recordScore(new ResultSummary(10, 5, 0, 9, 4, 0, 61));
        List<ResultSummary> scores = new ArrayList<>();
        try (Cursor cursor = WordDatabase.queryScoresBetween(today - 1, today)) {
            while (cursor.moveToNext()) {
                scores.add(WordDatabase.readScore(cursor));
            }
        }
        // The last row in the range is taken to be the score just recorded.
        ResultSummary last = scores.get(scores.size() - 1);
        assertEquals(today, last.day);
        assertEquals(9, last.correctA);
        assertEquals(61, last.seconds);
        try (Cursor later = WordDatabase.queryScoresBetween(today + 1, today + 7)) {
            assertEquals(0, later.getCount());
        }
        // The recorded score is removed from kwl by its id, so later tests find that table as
        // before.
        EiIjApplication.database.delete("kwl", "_id = ?", new String[] {Long.toString(last.id)});
    }

    @Test
    public void queryCategoriesTakesValidCategoriesAndLeavesBookmarksOut() {
        wijn = bookmark("wijn");
        // Each pair maps to the categories in the same row of expected: (5, 1) keeps only B and
        // (1, -1) keeps only B, so 5 and -1 are dropped while 0 and 1 are taken.
        int[][] pairs = {{0, 0}, {0, 1}, {5, 1}, {1, -1}};
        String[][] expected = {{"A"}, {"A", "B"}, {"B"}, {"B"}};
        for (int i = 0; i < pairs.length; i++) {
            List<WordEntry> words = read(WordDatabase.queryCategories(pairs[i][0], pairs[i][1]));
            Set<Integer> categories = new HashSet<>();
            for (WordEntry entry : words) {
                assertFalse(entry.isBookmarked());
                categories.add(entry.category);
            }
            long rows = 0;
            for (String category : expected[i]) {
                // The index into "ABC" turns a letter into the entry's int category, so "B"
                // removes 1.
                categories.remove("ABC".indexOf(category));
                // The column stores the letter, and only rows that are not bookmarked count.
                rows += count("categorie = ? AND bladwijzer = ?", category, "false");
            }
            assertTrue(categories.isEmpty());
            assertEquals(rows, words.size());
        }
        // With no valid category in the pair the method returns null rather than a cursor.
        assertNull(WordDatabase.queryCategories(-1, 3));
    }
}
