/*
 * Holds three shared marker objects as static final Symbol instances, so every reference reads the
 * same object.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public abstract class SentinelValues {
    public static final Symbol nullMarker = new Symbol("NULL");
    public static final Symbol uninitializedMarker = new Symbol("UNINITIALIZED");
    public static final Symbol doneMarker = new Symbol("DONE");
}
