package app.sound;

import app.spelling.WordBank;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class FlagsDispatcher {
    private boolean muted = false;
    private boolean visible = true;
    private final Executor executor = EiIjApplication.executor;

    private int width;
    private int height;

    /**
     * Constructor values replace the field defaults of not muted and visible.
     */
    public FlagsDispatcher(boolean muted, boolean visible, int width, int height){
        this.muted = muted;
        this.visible = visible;
        this.width = width;
        this.height = height;
    }

    /**
     * Skipped, not queued, while WordBank is refreshing; arguments go to configure in constructor
     * order.
     */
    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!WordBank.refreshing) {
                    WordBank.configure(muted, visible, width, height);
                }
            }
        });
    }
}
