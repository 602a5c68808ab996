// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * Chart holding bar and line data together; the draw order says which kind lies on top.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    /**
     * The library also orders bubble, candle and scatter data, but only bars and lines exist here.
     */
    public enum DrawOrder {
        BAR, LINE
    }

    private DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.LINE };

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }
}
