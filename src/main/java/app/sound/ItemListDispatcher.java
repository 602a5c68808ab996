/*
 * Queues ItemLoader.process for a raw ArrayList on the shared executor, and skips it once
 * ItemLoader.loaded is set.
 */
package app.sound;

import app.spelling.ItemLoader;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class ItemListDispatcher {
    private final Executor executor = EiIjApplication.executor;
    private ArrayList items;

    /**
     * Keeps the caller's list reference, so changes made before the task runs are seen by process.
     */
    public ItemListDispatcher(ArrayList items){
        this.items = items;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!ItemLoader.loaded) {
                    ItemLoader.process(items);
                }
            }
        });
    }
}
