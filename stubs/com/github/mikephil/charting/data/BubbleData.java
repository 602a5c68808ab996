// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BubbleData extends ChartData<BubbleDataSet> {

    public BubbleData(BubbleDataSet... sets) {
        super(Arrays.asList(sets));
    }
}
