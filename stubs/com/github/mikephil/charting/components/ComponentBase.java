// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.components;

/**
 * Settings shared by the parts of a chart (axes, legend, description).
 */
public abstract class ComponentBase {

    private float textSize = 10f;
    private float xOffset = 5f;
    private float yOffset = 5f;

    /**
     * Ignored here, while the library hides the component when given false.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
