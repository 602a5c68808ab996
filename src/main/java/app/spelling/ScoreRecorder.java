/*
 * Saves one quiz result through WordDatabase.insertScore; saving is true during the insert, and
 * saved becomes true once it returns.
 */
package app.spelling;

import model.ResultSummary;

public abstract class ScoreRecorder {
    public static boolean saving;
    public static boolean saved;
    
    public static void recordScore(final ResultSummary score) {
        ScoreRecorder.saving = true;
        ScoreRecorder.saved = false;
        WordDatabase.insertScore(score);
        ScoreRecorder.saved = true;
        ScoreRecorder.saving = false;
    }
}
