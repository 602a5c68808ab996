/*
 * Hands EiIjApplication.reopenDatabase to the shared application executor, so start queues the
 * reopen instead of running it inline.
 */
package app.sound;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class ApplicationInitTask {
    private final Executor executor = EiIjApplication.executor;

    public void start(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                EiIjApplication.reopenDatabase();
            }
        });
    }
}
