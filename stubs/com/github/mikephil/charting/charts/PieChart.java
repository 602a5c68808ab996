// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Pie chart: one slice per entry of its data set, each slice's angle its share of 360 degrees.
 */
public class PieChart extends Chart<PieData> {

    private float[] drawAngles = new float[0];

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calcFromData() {
        if (data == null) {
            drawAngles = new float[0];
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        drawAngles = new float[set.getEntryCount()];
        for (int i = 0; i < drawAngles.length; i++) {
            PieEntry entry = set.getEntryForIndex(i);
            drawAngles[i] = total > 0f ? Math.abs(entry.getValue()) / total * 360f : 0f;
        }
    }

    /** The angle of every slice in degrees, in entry order. */
    public float[] getDrawAngles() {
        return drawAngles;
    }

    /**
     * This and the setters below ignore their arguments in this stub, while the library stores
     * each setting for drawing the pie.
     */
    public void setDrawEntryLabels(boolean enabled) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setCenterText(CharSequence text) {
    }

    public void setCenterTextSize(float size) {
    }

    public void setDrawCenterText(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setRotationAngle(float angle) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }
}
