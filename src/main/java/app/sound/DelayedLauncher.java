/*
 * Starts EiIjSpelling.analyzeText for a name, either on the shared executor or two seconds later
 * on the main thread's Handler. A static launched flag shared by every instance picks the path. It
 * starts true, so the first schedule call always defers, and each launch that reaches analyzeText
 * sets it false.
 */
package app.sound;

import android.os.Handler;
import android.os.Looper;

import state.AppFlags;

import app.spelling.EiIjSpelling;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class DelayedLauncher {
    private static boolean launched = true;

    private final Executor executor = EiIjApplication.executor;
    private String name;
    private boolean force = false;

    public DelayedLauncher(String name, boolean force){
        this.force = force;
        this.name = name;
    }

    private void launch(){
        // Nothing happens while EiIjSpelling.running is set, and launched keeps its current value.
        if(!EiIjSpelling.running) {
            launched = false;
            EiIjSpelling.analyzeText(name, force);
        }
    }

    public void schedule(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!AppFlags.busy && !launched) {
                    launch();
                } else {
                    // While busy, or before the first launch, launch from the main thread two seconds later.
                    Handler handlerAnalyze = new Handler(Looper.getMainLooper());
                    handlerAnalyze.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launch();
                        }
                    }, 2000);
                }
            }
        });
    }
}
