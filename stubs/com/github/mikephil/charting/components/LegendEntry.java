// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

/**
 * One legend item: a label with the form and colour drawn beside it.
 */
public class LegendEntry {

    /**
     * Drops every argument, while the library keeps them as the entry's fields.
     */
    public LegendEntry(String label, Legend.LegendForm form, float formSize, float formLineWidth,
                       DashPathEffect formLineDashEffect, int formColor) {
    }
}
