/*
 * Supplies the bookmark list's words to the shared row binding of WordRowAdapter through a static
 * list.
 */
package d5;

import android.content.Context;

import model.WordEntry;

import java.util.ArrayList;

/**
 * Rows of the bookmark list in BladwijzersFragment, kept in items.
 */
public class BookmarkAdapter extends WordRowAdapter {

    public static ArrayList<WordEntry> items = new ArrayList<WordEntry>();

    public BookmarkAdapter(Context context, ArrayList<WordEntry> words) {
        super(context);
        // The static list is replaced, so every instance, including older ones, now shows the
        // newest constructor's words.
        items = words;
    }

    @Override
    protected ArrayList<WordEntry> list() {
        return items;
    }
}
