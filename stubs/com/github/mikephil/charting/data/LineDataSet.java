// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A line through its entries, straight or as a curve.
 */
public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private float lineWidth = 1f;
    private boolean drawCircles = true;
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private boolean drawFilled;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Kept as given, while the library clamps it to 0.05..1.
     */
    public void setCubicIntensity(float intensity) {
        cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }
}
