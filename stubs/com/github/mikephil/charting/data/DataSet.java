// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled series of entries with its colours and value-text settings.
 */
public abstract class DataSet<T extends Entry> {

    protected List<T> values;
    private final List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private float formLineWidth;
    private float valueTextSize;
    private int valueTextColor;
    private ValueFormatter valueFormatter;

    /**
     * The label is dropped, and setLabel ignores it too, while the library keeps it for the
     * legend.
     */
    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<T>() : values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public T getEntryForIndex(int index) {
        return values.get(index);
    }

    public void setLabel(String label) {
    }

    public void setColors(int... colors) {
        this.colors.clear();
        for (int c : colors) {
            this.colors.add(c);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
