/*
 * Keeps a static list of bookmarked word entries, rebuilt by load from
 * WordDatabase.queryBookmarks. Each entry is numbered, and alternative-word descriptions are added
 * afterwards. The loading and ready flags let callers poll for a finished list.
 */
package app.spelling;

import android.database.Cursor;

import model.WordEntry;

import java.util.ArrayList;

public abstract class BookmarkList {
    private static int count;
    private static WordEntry currentWord;
    public static ArrayList bookmarks;
    private static boolean found;
    private static Cursor cursor;
    public static boolean ready;
    public static boolean loading;

    static {
        BookmarkList.bookmarks = new ArrayList();
        BookmarkList.count = 0;
        BookmarkList.found = false;
        BookmarkList.loading = false;
        BookmarkList.ready = false;
    }
    
    public static int size() {
        // Reports zero while load is rebuilding the list, so callers sizing by this method see no
        // entries mid-rebuild.
        return BookmarkList.loading ? 0 : BookmarkList.bookmarks.size();
    }
    
    public static void load() {
        BookmarkList.loading = true;
        BookmarkList.ready = false;
        BookmarkList.bookmarks.clear();
        BookmarkList.cursor = WordDatabase.queryBookmarks();
        BookmarkList.count = 0;
        // A null cursor, which queryBookmarks returns when the database is not open, leaves the
        // list empty but still marks it ready.
        if (BookmarkList.cursor != null) {
            if (BookmarkList.cursor.getCount() > 0) {
                BookmarkList.cursor.moveToFirst();
                while (!BookmarkList.cursor.isAfterLast()) {
                    BookmarkList.currentWord = WordDatabase.readWord(BookmarkList.cursor);
                    // position is the entry's index in bookmarks, in query order.
                    BookmarkList.currentWord.position = BookmarkList.count;
                    BookmarkList.bookmarks.add(BookmarkList.currentWord);
                    ++BookmarkList.count;
                    BookmarkList.cursor.moveToNext();
                }
            }
            BookmarkList.cursor.close();
        }
        // Alternative descriptions are fetched only after the bookmark cursor is closed, with one
        // extra query per entry that has hasAltWord.
        if (BookmarkList.count > 0) {
            for (int i = 0; i < BookmarkList.count; ++i) {
                if (((WordEntry) BookmarkList.bookmarks.get(i)).hasAltWord) {
                    ((WordEntry) BookmarkList.bookmarks.get(i)).altDescription = WordDatabase.getDescription(((WordEntry) BookmarkList.bookmarks.get(i)).altWord);
                }
            }
        }
        BookmarkList.ready = true;
        BookmarkList.loading = false;
    }
    
    /**
     * Clears ready only between loads; during a load, load itself sets the flag when it finishes.
     */
    public static void resetReadyFlag() {
        if (!BookmarkList.loading) {
            BookmarkList.ready = false;
        }
    }
}
