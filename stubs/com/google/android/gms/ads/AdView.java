// Stand-in for the mobile ads SDK used by the app: no ads are fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The banner view: keeps its size, shows nothing and loads nothing.
 */
public class AdView extends View {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The unit id is dropped, while the SDK keeps it to load ads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** As wide as it is given, as high as its ad size (nothing before a size is set). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), adSize == null ? 0 : Math.round(adSize.getHeight() * density));
    }

    /** No network is used. */
    public void loadAd(AdRequest request) {
    }

    /** Releases the size. */
    public void destroy() {
        adSize = null;
    }
}
