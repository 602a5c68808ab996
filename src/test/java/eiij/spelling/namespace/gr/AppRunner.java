/*
 * settle alternates between waiting for EiIjApplication.executor to have no running or queued task
 * and advancing the paused main looper, because each side can post work to the other.
 */
package eiij.spelling.namespace.gr;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.time.Duration;

/** Lets the app's background work (the shared executor) and the main looper's delayed posts finish. */
final class AppRunner {
    private AppRunner() {
    }

    static void settle() {
        for (int round = 0; round < 4; round++) {
            // Each wait is capped at 20 seconds; after that the looper is advanced anyway.
            long until = System.currentTimeMillis() + 20000;
            while ((EiIjApplication.executor.getActiveCount() > 0 || !EiIjApplication.executor.getQueue().isEmpty())
                    && System.currentTimeMillis() < until) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting at once.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
    }
}
