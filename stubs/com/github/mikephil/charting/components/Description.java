// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.components;

/**
 * The description text of a chart; only shown or hidden here.
 */
public class Description extends ComponentBase {
}
