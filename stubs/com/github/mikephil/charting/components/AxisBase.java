// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis: its labels come from the value formatter.
 */
public abstract class AxisBase extends ComponentBase {

    private ValueFormatter valueFormatter;
    private float granularity = 1f;
    private int axisLineColor;
    private boolean drawGridLines = true;
    private float[] gridDash;

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[] { lineLength, spaceLength, phase };
    }

    /**
     * Ignored here, while the library fixes the axis minimum at this value, as setAxisMaximum does
     * for the maximum.
     */
    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }
}
