/*
 * Passes one ResultSummary to ScoreRecorder.recordScore through the shared application executor.
 */
package app.sound;

import model.ResultSummary;

import app.spelling.ScoreRecorder;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.concurrent.Executor;

public class DataDispatcher {
    private final Executor executor = EiIjApplication.executor;

    private ResultSummary target;

    public DataDispatcher(ResultSummary target){
        this.target = target;
    }

    public  void dispatch(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the task runs, not at dispatch, so a summary arriving
                // during a save is dropped rather than queued.
                if(!ScoreRecorder.saving) {
                    ScoreRecorder.recordScore(target);
                }
            }
        });
    }
}
