/*
 * Chart value labels come through getFormattedValue, which rounds half up to the nearest int, so
 * 12.5 gives "13".
 */
package e5;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Shows a value as a whole number: 12.4 gives "12".
 */
public class ValueLabelFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return String.valueOf(Math.round(value));
    }
}
