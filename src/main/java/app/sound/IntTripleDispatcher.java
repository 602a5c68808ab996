package app.sound;

import app.spelling.ProgressChart;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class IntTripleDispatcher {
    private final Executor executor = EiIjApplication.executor;

    private int first;
    private int second;
    private int third;

    public IntTripleDispatcher(int first, int second, int third){
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The three values go to load in constructor order; if ProgressChart is loading when the task
     * runs, they are dropped, not queued.
     */
    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!ProgressChart.loading) {
                    ProgressChart.load(first, second, third);
                }
            }
        });
    }
}
