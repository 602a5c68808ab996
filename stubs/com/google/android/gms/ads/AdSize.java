// Stand-in for the mobile ads SDK used by the app: no ads are fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Size of an ad in dp.
 */
public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A banner as wide as the given width (dp) whose height grows with it: 15% of the width,
     * kept within 50..90 dp, so 320 dp gives 50 and 411 dp gives 62.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.max(50, Math.min(90, Math.round(width * 0.15f)));
        return new AdSize(width, height);
    }
}
