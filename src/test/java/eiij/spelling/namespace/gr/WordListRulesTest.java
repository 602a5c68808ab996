package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.spelling.BookmarkList;
import app.spelling.WordDatabase;
import app.spelling.WordLoader;
import app.spelling.WordSearch;

import model.WordEntry;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 5: the rules under the word list and the bookmarks, on the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class WordListRulesTest {
    @Before
    public void openDatabase() {
        AppRunner.settle();
        WoordenTest.clearBookmarks();
    }

    private static List<String> search(String query, boolean begins, boolean ends) {
        WordSearch.search(query, begins, ends);
        for (int i = 0; i < WordSearch.results.size(); i++) {
            assertEquals(i, ((WordEntry) WordSearch.results.get(i)).position);
        }
        return WoordenTest.words(WordSearch.results);
    }

    @Test
    public void searchDropsPunctuationAndCaseAndFiltersByBeginsAndEnds() {
        List<String> all = Arrays.asList("-gewijs", "hijsen", "ijs", "ijsbeer", "ijsje", "ijskast", "ijsvogel",
                "krijsen", "lijst", "prijs", "spijs", "thijs", "wijs");
        assertEquals(all, search(" I-j (S)! ", false, false));
        assertEquals(Arrays.asList("ijs", "ijsbeer", "ijsje", "ijskast", "ijsvogel"), search("IJS.", true, false));
        assertEquals(Arrays.asList("-gewijs", "ijs", "prijs", "spijs", "thijs", "wijs"), search("ijs", false, true));
        assertEquals(Arrays.asList("ijs"), search("ijs", true, true));
        // the alternative's description is looked up
        assertEquals("wat iemand met nadruk verlangt", ((WordEntry) WordSearch.results.get(0)).altDescription);
    }

    @Test
    public void bookmarkListIsAlphabeticalWithPositionsAndAlternativeDescriptions() {
        for (String word : new String[] {"wij", "ei", "eis"}) {
            WordDatabase.exists(word);
            WordDatabase.firstWord.setBookmarked(true);
            WordLoader.process(WordDatabase.firstWord);
        }
        BookmarkList.load();
        assertEquals(Arrays.asList("ei", "eis", "wij"), WoordenTest.words(BookmarkList.bookmarks));
        String[] altDescriptions = {"", "bevroren water; ook een koud, zoet nagerecht",
                "grasland waar vee graast; ook het vocht dat bij het kaasmaken overblijft"};
        for (int i = 0; i < 3; i++) {
            WordEntry entry = (WordEntry) BookmarkList.bookmarks.get(i);
            assertEquals(i, entry.position);
            assertEquals(altDescriptions[i], entry.altDescription);
        }

        WoordenTest.clearBookmarks();
        BookmarkList.load();
        assertEquals(0, BookmarkList.size());
        assertTrue(BookmarkList.ready);
    }
}
