// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.data;

/**
 * A bar, either plain or stacked; a stacked bar's y is the sum of its parts.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        this.yVals = vals;
    }

    /**
     * A null array throws here, while the library sums it as 0.
     */
    private static float sum(float[] vals) {
        float total = 0f;
        for (float v : vals) {
            total += v;
        }
        return total;
    }

    /** The stack parts in order, or null for a plain bar. */
    public float[] getYVals() {
        return yVals;
    }
}
