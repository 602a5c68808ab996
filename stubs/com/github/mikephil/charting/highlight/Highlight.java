// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted value; the app only passes null, to clear the highlights.
 */
public class Highlight {
}
