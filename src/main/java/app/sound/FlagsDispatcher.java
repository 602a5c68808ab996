/*
 * Takes word-bank settings at construction and passes them to WordBank.configure on the shared
 * executor, skipping the call when WordBank.refreshing is set as the task runs.
 */
package app.sound;

import app.spelling.WordBank;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class FlagsDispatcher {
    private boolean bookmarksEnabled = false;
    private boolean allWordsEnabled = true;
    private final Executor executor = EiIjApplication.executor;

    /**
     * Passed through unchanged, with no range check here on selection or count.
     */
    private int selection;
    private int count;

    /**
     * Constructor values replace the field defaults of no bookmarks and all words.
     */
    public FlagsDispatcher(boolean bookmarksEnabled, boolean allWordsEnabled, int selection, int count){
        this.bookmarksEnabled = bookmarksEnabled;
        this.allWordsEnabled = allWordsEnabled;
        this.selection = selection;
        this.count = count;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // All four arguments are the constructor values, read only when the task runs.
                if(!WordBank.refreshing) {
                    WordBank.configure(bookmarksEnabled, allWordsEnabled, selection, count);
                }
            }
        });
    }
}
