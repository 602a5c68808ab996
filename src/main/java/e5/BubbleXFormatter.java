/*
 * Maps x-axis positions of the bubble chart to the category letters.
 */
package e5;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Labels the bubble chart's x-axis: the bubbles stand at 1, 2 and 3 for categories A, B and C.
 * Other positions get no label.
 */
public class BubbleXFormatter extends ValueFormatter {

    private static final String[] LABELS = { "A", "B", "C" };

    @Override
    public String getFormattedValue(float value) {
        // Rounding lets a value near a whole position still get a label: 1.98 rounds to 2 and
        // shows B.
        int position = Math.round(value);
        if (position < 1 || position > LABELS.length) {
            return "";
        }
        return LABELS[position - 1];
    }
}
