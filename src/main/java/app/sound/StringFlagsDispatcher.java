/*
 * Queues WordSearch.search with a query and start and end match flags on the shared executor, and
 * skips it when WordSearch.loading is set as the task runs.
 */
package app.sound;

import app.spelling.WordSearch;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class StringFlagsDispatcher {
    private String query = "";
    private boolean matchStart = false;
    private boolean matchEnd = false;
    private final Executor executor = EiIjApplication.executor;

    /**
     * A null query is stored as given, replacing the empty default.
     */
    public StringFlagsDispatcher(String query, boolean matchStart, boolean matchEnd){
        this.query = query;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A search requested during a load is dropped and not retried here, so the caller
                // must dispatch again.
                if(!WordSearch.loading) {
                    WordSearch.search(query, matchStart, matchEnd);
                }
            }
        });
    }
}
