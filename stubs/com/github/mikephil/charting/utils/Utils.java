// Stand-in for the chart library used by the app: it holds the data it is given and draws nothing.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    /** Density-independent pixels to pixels at the screen's density. */
    public static float convertDpToPixel(float dp) {
        // Always uses the system density here, while the library uses the metrics set by its init.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
