/*
 * Feeds the word list's words to the shared row binding of WordRowAdapter through a static list
 * that each new instance replaces.
 */
package d5;

import android.content.Context;

import model.WordEntry;

import java.util.ArrayList;

/**
 * Rows of the word list in WoordenFragment, kept in items.
 */
public class WoordenAdapter extends WordRowAdapter {

    public static ArrayList<WordEntry> items = new ArrayList<WordEntry>();

    public WoordenAdapter(Context context, ArrayList<WordEntry> words) {
        super(context);
        // Because the list is static, earlier instances also show these words from now on.
        items = words;
    }

    @Override
    protected ArrayList<WordEntry> list() {
        return items;
    }
}
