/*
 * Builds a set of quiz questions from database pools and hands it over through volatile static
 * fields. configure reads one pool per source through readPool and deals words from the pools in
 * turn into a new list. It then swaps that list into questions before raising ready, so a reader
 * sees either the old list or the finished new one. A quiz checks isBusy, copies questions and
 * calls reset. After reset, isBusy stays true until the next configure finishes.
 */
package app.spelling;

import android.database.Cursor;

import model.WordEntry;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the questions of the next quiz on a worker thread. refreshing is set while configure
 * runs. ready is set when a new set is complete and cleared by reset, so isBusy holds from the
 * moment a quiz has taken its set until the next set is ready.
 */
public abstract class WordBank {
    public static volatile ArrayList questions;
    public static volatile boolean refreshing;
    private static volatile boolean ready;
    
    static {
        WordBank.questions = new ArrayList();
        WordBank.refreshing = false;
        WordBank.ready = false;
    }
    
    /**
     * Takes the bookmarked words and/or the words of the selection's categories (0=A, 1=A+B, 2=B,
     * 3=B+C, 4=C; the category queries leave bookmarked words out), each source in its own pool
     * in random order. One word is taken from each pool in turn, so the sources share the
     * questions equally (50/50 for a two-category selection) until count is reached or the pools
     * are used up. The set is shuffled once more, so the sources are mixed.
     */
    public static void configure(final boolean bookmarksEnabled, final boolean allWordsEnabled, final int selection, final int count) {
        WordBank.refreshing = true;
        // ready is cleared first so that isBusy holds for the whole rebuild, even when reset was
        // not called before.
        WordBank.ready = false;
        final ArrayList<ArrayList<WordEntry>> pools = new ArrayList<ArrayList<WordEntry>>();
        if (bookmarksEnabled) {
            pools.add(readPool(WordDatabase.queryBookmarks()));
        }
        if (allWordsEnabled) {
            // Integer division maps each selection to its first category: 0 and 1 give 0, 2 and 3
            // give 1, and 4 gives 2. The same value is passed as both arguments.
            pools.add(readPool(WordDatabase.queryCategories(selection / 2, selection / 2)));
            // The odd selections 1 and 3 add the next category.
            if (selection % 2 == 1) {
                // (selection + 1) / 2 gives 1 for selection 1 and 2 for selection 3, which is the
                // category after the first.
                pools.add(readPool(WordDatabase.queryCategories((selection + 1) / 2, (selection + 1) / 2)));
            }
        }
        final ArrayList set = new ArrayList();
        // taken records whether any pool gave a word in this round, so the loop ends below count
        // once every pool is empty. Example: with count 20 and pools of 30 and 4 words, four
        // rounds empty the small pool, and the set ends with 4 words from it and 16 from the large
        // pool.
        boolean taken = true;
        while (set.size() < count && taken) {
            taken = false;
            for (final ArrayList<WordEntry> pool : pools) {
                if (set.size() < count && pool.size() > 0) {
                    // Each pool is already shuffled, so taking from the end is as random as any
                    // position and needs no shifting of the list.
                    set.add(pool.remove(pool.size() - 1));
                    taken = true;
                }
            }
        }
        // Without this shuffle the set would alternate between the sources in dealing order.
        Collections.shuffle(set);
        // The finished list is published in one volatile write before ready is raised, so a reader
        // that sees ready also sees the new set.
        WordBank.questions = set;
        WordBank.ready = true;
        WordBank.refreshing = false;
    }
    
    /**
     * The quiz words of the cursor in random order; rows without a category (affixes, names) are
     * no quiz words.
     */
    private static ArrayList<WordEntry> readPool(final Cursor cursor) {
        // An empty cursor gives an empty pool.
        final ArrayList<WordEntry> pool = new ArrayList<WordEntry>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final WordEntry entry = WordDatabase.readWord(cursor);
                if (entry.category >= 0) {
                    pool.add(entry);
                }
                cursor.moveToNext();
            }
        }
        // The cursor is closed here in every case, so the caller hands it over and must not use it
        // again.
        cursor.close();
        Collections.shuffle(pool);
        return pool;
    }
    
    public static boolean isBusy() {
        // False only when a set is complete and has not been taken. It is true while a build runs,
        // and also from reset until the next build is done.
        return WordBank.refreshing || !WordBank.ready;
    }
    
    /**
     * Called once the quiz has copied the questions: the next quiz waits for a new set.
     */
    public static void reset() {
        WordBank.ready = false;
        // A new list is assigned rather than clearing the old one, so a list already handed out
        // through questions keeps its words.
        WordBank.questions = new ArrayList();
    }
}
