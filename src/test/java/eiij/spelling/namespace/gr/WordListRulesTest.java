/*
 * Runs the word search on the app's database under Robolectric. It checks the begins and ends
 * filters, the numbering of the results and the looked-up description of an alternative.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;

import app.spelling.WordSearch;

import model.WordEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the word list, on the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class WordListRulesTest {
    @Before
    public void openDatabase() {
        AppRunner.settle();
    }

    /**
     * Calls WordSearch.search, which fills the shared WordSearch.results. It then asserts that
     * every entry's position equals its index, so each query also checks the numbering, and
     * returns the words.
     */
    private static List<String> search(String query, boolean begins, boolean ends) {
        WordSearch.search(query, begins, ends);
        for (int i = 0; i < WordSearch.results.size(); i++) {
            assertEquals(i, ((WordEntry) WordSearch.results.get(i)).position);
        }
        return WoordenTest.words(WordSearch.results);
    }

    @Test
    public void searchFiltersByBeginsAndEndsAndLooksUpTheAlternative() {
        assertEquals(Arrays.asList("-gewijs", "ijs", "prijs", "spijs", "thijs", "wijs"), search("ijs", false, true));
        // With both flags only the exact word is kept. The next check reads the results this call
        // leaves behind, so the order of these lines matters.
        assertEquals(Arrays.asList("ijs"), search("ijs", true, true));
        // the alternative's description is looked up
        assertEquals("wat iemand met nadruk verlangt", ((WordEntry) WordSearch.results.get(0)).altDescription);
    }
}
