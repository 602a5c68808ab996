// Stand-in for the mobile ads SDK used by the app: no ads are fetched or shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** Nothing to set up: the listener is told at once that initialisation is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The real SDK calls back later; this runs before initialize returns.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
