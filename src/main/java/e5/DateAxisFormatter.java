/*
 * Turns a chart x value, which is a day number, back into a short Dutch date for the axis labels.
 */
package e5;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

import util.DayNumbers;

/**
 * Labels the date axis: an x value is a day number and shows as a short date, such as "3 mrt".
 */
public class DateAxisFormatter extends ValueFormatter {

    private static final DateTimeFormatter SHORT_DATE =
            DateTimeFormatter.ofPattern("d MMM", Locale.forLanguageTag("nl-NL"));

    @Override
    public String getFormattedValue(float value) {
        // Rounding absorbs float error in the axis value, so 19800.999 still names day 19801
        // before DayNumbers.toDate converts it.
        return DayNumbers.toDate(Math.round(value)).format(SHORT_DATE);
    }
}
