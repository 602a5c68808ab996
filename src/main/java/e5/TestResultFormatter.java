/*
 * Formats chart values as rounded whole percentages.
 */
package e5;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Shows a test result as a whole percentage: 74.6 gives "75%".
 */
public class TestResultFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // Halves round up, so 74.5 gives 75% and -0.5 gives 0%.
        return Math.round(value) + "%";
    }
}
