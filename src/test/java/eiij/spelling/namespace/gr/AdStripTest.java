/*
 * A Robolectric shadow shrinks the window's visible frame by a chosen height. The test raises that
 * height step by step, lays the views out again and lets the app settle each time. After each step
 * it checks how the banner strip llAdViewKader responds: it keeps its banner, empties and
 * collapses, or gets a new banner.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The banner strip under the screens, and the soft keyboard that pushes it away. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = AdStripTest.KeyboardShadow.class)
public class AdStripTest {

    /** A soft keyboard of the given height covers the bottom of the window's visible frame. */
    @Implements(ViewGroup.class)
    public static class KeyboardShadow extends ShadowViewGroup {
        /**
         * Static so that keyboard() can set it between layouts; it outlives a single test, so each
         * test resets it first.
         */
        static int keyboardPx;

        @Override
        @Implementation
        protected void getWindowVisibleDisplayFrame(Rect outRect) {
            super.getWindowVisibleDisplayFrame(outRect);
            // Only the bottom edge moves, as it does when a keyboard rises from the bottom.
            outRect.bottom -= keyboardPx;
        }
    }

    private static void keyboard(MainActivity activity, float share) {
        View root = activity.findViewById(R.id.container);
        // The height is a share of the root view, so the steps do not depend on the screen's pixel
        // size.
        KeyboardShadow.keyboardPx = Math.round(root.getRootView().getHeight() * share);
        // requestLayout makes the app measure again against the new visible frame; settle then
        // runs the work that follows.
        root.requestLayout();
        AppRunner.settle();
    }

    @Test
    public void stripHoldsAdaptiveBannerAndGivesWayToKeyboard() {
        // Reset first, because the static value survives earlier tests in the same process.
        KeyboardShadow.keyboardPx = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        LinearLayout strip = activity.findViewById(R.id.llAdViewKader);
        assertEquals(1, strip.getChildCount());
        View first = strip.getChildAt(0);
        assertTrue(first instanceof AdView);

        // A keyboard covering 14 percent leaves the same banner in place.
        keyboard(activity, 0.14f);
        assertEquals(first, strip.getChildAt(0));

        keyboard(activity, 0.4f);
        // At 40 percent the strip drops its banner and collapses to zero height.
        assertEquals(0, strip.getChildCount());
        assertEquals(0, strip.getHeight());

        keyboard(activity, 0f);
        assertEquals(1, strip.getChildCount());
        // Once the keyboard is gone a new AdView is added rather than the old one, and the strip
        // takes the new banner's height.
        assertNotSame(first, strip.getChildAt(0));
        assertEquals(first.getHeight(), strip.getHeight());
    }
}
