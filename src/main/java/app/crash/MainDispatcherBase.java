/*
 * Abstract base on c1_2 and b0_2 whose public constructor defers to the private one.
 */
package app.crash;

import q5.g_2;

import y5.b0_2;
import y5.c1_2;

public abstract class MainDispatcherBase extends c1_2 implements b0_2 {
    private MainDispatcherBase() {
    }

    // The argument is not used.
    public MainDispatcherBase(g_2 marker) {
        this();
    }
}
