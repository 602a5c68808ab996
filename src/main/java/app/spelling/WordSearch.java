/*
 * Runs a word search and keeps the hits in a static list. search normalizes the query and fetches
 * words containing it through WordDatabase.queryWordsLike. It keeps the words that also meet the
 * start and end options, numbers them, and then adds descriptions of alternative words. loading
 * and ready signal progress to callers that poll.
 */
package app.spelling;

import android.database.Cursor;

import model.WordEntry;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class WordSearch {
    private static int count;
    private static WordEntry currentWord;
    public static ArrayList results;
    private static boolean matched;
    private static Cursor cursor;
    public static boolean ready;
    public static boolean loading;

    static {
        WordSearch.results = new ArrayList();
        WordSearch.count = 0;
        WordSearch.matched = false;
        WordSearch.loading = false;
        WordSearch.ready = false;
    }
    
    public static void search(final String query, final boolean matchStart, final boolean matchEnd) {
        WordSearch.loading = true;
        WordSearch.ready = false;
        // An empty normalized query fetches all words up to the row limit, and every startsWith or
        // endsWith check against it passes.
        final String normalized = normalizeQuery(query);
        WordSearch.results.clear();
        WordSearch.cursor = WordDatabase.queryWordsLike(normalized);
        WordSearch.count = 0;
        if (WordSearch.cursor.getCount() > 0) {
            WordSearch.cursor.moveToFirst();
            while (!WordSearch.cursor.isAfterLast()) {
                WordSearch.currentWord = WordDatabase.readWord(WordSearch.cursor);
                WordSearch.matched = false;
                // With both options, the lowercased word must start and end with the query. With
                // start only, ei keeps eind but not klei. With neither option, every returned row
                // is kept.
                if (matchStart) {
                    if (WordSearch.currentWord.word.toLowerCase().startsWith(normalized)) {
                        if (matchEnd) {
                            if (WordSearch.currentWord.word.toLowerCase().endsWith(normalized)) {
                                WordSearch.matched = true;
                            }
                        }
                        else {
                            WordSearch.matched = true;
                        }
                    }
                }
                else if (matchEnd) {
                    if (WordSearch.currentWord.word.toLowerCase().endsWith(normalized)) {
                        WordSearch.matched = true;
                    }
                }
                else {
                    WordSearch.matched = true;
                }
                if (WordSearch.matched) {
                    // Positions count only the kept words, so they run from 0 to count - 1 with no
                    // gaps.
                    WordSearch.currentWord.position = WordSearch.count;
                    WordSearch.results.add(WordSearch.currentWord);
                    ++WordSearch.count;
                }
                WordSearch.cursor.moveToNext();
            }
        }
        WordSearch.cursor.close();
        // Descriptions are fetched after the cursor is closed, with one extra query per result
        // that has hasAltWord.
        if (WordSearch.count > 0) {
            for (int i = 0; i < WordSearch.count; ++i) {
                if (((WordEntry) WordSearch.results.get(i)).hasAltWord) {
                    ((WordEntry) WordSearch.results.get(i)).altDescription = WordDatabase.getDescription(((WordEntry) WordSearch.results.get(i)).altWord);
                }
            }
        }
        WordSearch.ready = true;
        WordSearch.loading = false;
    }
    
    /**
     * Clears ready only between searches, so a running search is not disturbed.
     */
    public static void resetReadyFlag() {
        if (!WordSearch.loading) {
            WordSearch.ready = false;
        }
    }
    
    // strips punctuation and spaces and lowercases the query
    private static String normalizeQuery(final String query) {
        final StringBuilder sb = new StringBuilder(100);
        final byte[] bytes = query.getBytes(StandardCharsets.UTF_8);
        sb.append(new String(bytes, StandardCharsets.UTF_8).trim());
        for (int i = 0; i < sb.length(); ++i) {
            final char c = sb.charAt(i);
            // Each removal shifts the rest of the text left, so i steps back to check the
            // character that now sits at i. For example, " Ei-ij. " becomes eiij.
            if ("!?:;|#%()[]/{}<>@^*~\\&-=.,".indexOf(c) > -1 || c == ' ') {
                sb.replace(i, i + 1, "");
                --i;
            }
        }
        return sb.toString().trim().toLowerCase();
    }
}
