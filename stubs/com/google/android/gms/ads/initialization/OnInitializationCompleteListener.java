// Stand-in for the mobile ads SDK used by the app: no ads are fetched or shown.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
