/*
 * Queues ProgressChart.load with a period type and a start and end day on the shared executor, and
 * drops the request if ProgressChart.loading is set when it runs.
 */
package app.sound;

import app.spelling.ProgressChart;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class IntTripleDispatcher {
    private final Executor executor = EiIjApplication.executor;

    private int periodType;
    private int startDay;
    private int endDay;

    /**
     * The three ints reach load unchanged, and their order is not checked here.
     */
    public IntTripleDispatcher(int periodType, int startDay, int endDay){
        this.periodType = periodType;
        this.startDay = startDay;
        this.endDay = endDay;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(!ProgressChart.loading) {
                    ProgressChart.load(periodType, startDay, endDay);
                }
            }
        });
    }
}
