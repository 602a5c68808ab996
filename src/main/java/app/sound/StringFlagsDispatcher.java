package app.sound;

import app.spelling.WordSearch;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class StringFlagsDispatcher {
    private String label = "";
    private boolean enabled = false;
    private boolean visible = false;
    private final Executor executor = EiIjApplication.executor;

    /**
     * A null label is stored as given, replacing the empty default.
     */
    public StringFlagsDispatcher(String label, boolean enabled, boolean visible){
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * Nothing is searched if WordSearch is loading when the task runs; the call is not retried.
     */
    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!WordSearch.loading) {
                    WordSearch.search(label, enabled, visible);
                }
            }
        });
    }
}
