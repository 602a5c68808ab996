/*
 * Writes one word's bookmark state to the database and raises a static flag around that single
 * write.
 */
package app.spelling;

import model.WordEntry;

/**
 * Writes the bookmark of one word. loaded is set while the write runs.
 */
public abstract class WordLoader {
    public static boolean loaded;
    
    /**
     * Only the entry's id and bookmark are used.
     */
    public static void process(final WordEntry entry) {
        WordLoader.loaded = true;
        // The caller sets the bookmark on the entry before this call; nothing here changes it.
        WordDatabase.updateBookmark(entry);
        WordLoader.loaded = false;
    }
}
