/*
 * Rows come from the static list words; each new adapter replaces it with the list it is given,
 * and list() hands that list to WordRowAdapter.
 */
package ui;

import android.content.Context;

import d5.WordRowAdapter;

import model.WordEntry;

import java.util.ArrayList;

/**
 * Rows of the analysed text in TekstFragment: each ei/ij word found and its other spelling, kept
 * in words.
 */
public class WordAdapter extends WordRowAdapter {

    public static ArrayList<WordEntry> words = new ArrayList<WordEntry>();

    public WordAdapter(Context context, ArrayList<WordEntry> entries) {
        super(context);
        // The caller's list itself is stored, so later changes to it show in the rows, and the
        // newest adapter's list serves every instance.
        words = entries;
    }

    @Override
    protected ArrayList<WordEntry> list() {
        return words;
    }
}
