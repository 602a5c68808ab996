/*
 * Marks every entry of a list as bookmarked and writes each one to the database in turn. A static
 * flag stays raised while this runs.
 */
package app.spelling;

import model.WordEntry;

import java.util.ArrayList;

/**
 * Bookmarks every word of a list, such as the wrong answers of a quiz. loaded is set while the
 * writes run.
 */
public abstract class ItemLoader {
    public static boolean loaded;
    
    public static void process(final ArrayList list) {
        ItemLoader.loaded = true;
        for (int i = 0; i < list.size(); ++i) {
            // The cast needs every element of the raw list to be a WordEntry.
            final WordEntry entry = (WordEntry) list.get(i);
            // The flag is set on the entry before the write, because updateBookmark writes the
            // entry's own bookmark value.
            entry.setBookmarked(true);
            WordDatabase.updateBookmark(entry);
        }
        ItemLoader.loaded = false;
    }
}
