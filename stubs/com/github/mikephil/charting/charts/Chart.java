// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Base of the chart views: a plain view that keeps its data, legend, description and settings.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    /** Selects the paint of the text shown while the chart has no data. */
    public static final int PAINT_INFO = 7;

    protected T data;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Recomputes what the chart derives from its data. */
    public void notifyDataSetChanged() {
        calcFromData();
        invalidate();
    }

    /** Derives the chart's values (the pie's angles) from the current data, which may be null. */
    protected void calcFromData() {
    }

    /**
     * Ignores the text in this stub, while the library shows it while the chart has no data.
     */
    public void setNoDataText(String text) {
    }

    public void setNoDataTextColor(int color) {
        infoPaint.setColor(color);
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Only redraws here, while the library sets the given highlights and null clears them.
     */
    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Ignored in this stub, while the library adds these extra offsets around the chart.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    /** Nothing moves: the chart is only redrawn, as after the animation. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }
}
