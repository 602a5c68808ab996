/*
 * Queues BookmarkList.load on the shared application executor, and the task skips the load if
 * BookmarkList.loading is set when it runs.
 */
package app.sound;

import app.spelling.BookmarkList;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class FlagGatedTask {
    private final Executor executor = EiIjApplication.executor;

    public void start(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!BookmarkList.loading) {
                    BookmarkList.load();
                }
            }
        });
    }
}
