/*
 * Formats bubble chart y-axis values as whole percentages between 0 and 100.
 */
package e5;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the bubble chart's y-axis as a percentage correct, 75 giving "75%". The axis has room
 * below 0 and above 100 for the bubbles; those values get no label.
 */
public class BubbleYFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // Rounding happens before the range check, so -0.4 shows as 0% and 100.4 as 100%, while
        // 100.6 rounds to 101 and gets no label.
        int percent = Math.round(value);
        if (percent < 0 || percent > 100) {
            return "";
        }
        return percent + "%";
    }
}
