// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bubbles; keeps the largest bubble size of its entries.
 */
public class BubbleDataSet extends DataSet<BubbleEntry> {

    public BubbleDataSet(List<BubbleEntry> values, String label) {
        super(values, label);
    }

    public float getMaxSize() {
        float max = 0f;
        for (BubbleEntry e : values) {
            max = Math.max(max, e.getSize());
        }
        return max;
    }
}
