/*
 * Queues WordLoader.process for one WordEntry on the shared executor, and does nothing once
 * WordLoader.loaded is set when the task runs.
 */
package app.sound;

import model.WordEntry;

import app.spelling.WordLoader;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class TargetDispatcher {
    private final Executor executor = EiIjApplication.executor;
    private WordEntry target;

    /**
     * The entry is stored as given, and null is not rejected.
     */
    public TargetDispatcher(WordEntry target){
        this.target = target;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!WordLoader.loaded) {
                    WordLoader.process(target);
                }
            }
        });
    }
}
