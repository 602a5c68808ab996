// Stand-in for the mobile ads SDK used by the app: no ads are fetched or shown.
package com.google.android.gms.ads.initialization;

/**
 * The outcome of initialisation; this stand-in has no ad networks to report on.
 */
public class InitializationStatus {
}
