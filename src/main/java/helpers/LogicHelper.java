/*
 * Static helpers that read sizes from the activity's default display or from the context's display
 * metrics. Nothing is cached, so each call reads the display again.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

/**
 * Size helpers for the activity: the window and screen sizes in pixels, and dp to pixels.
 */
public class LogicHelper {

    // The part of the display the app window may use, without the system bars
    public static Point getWindowSize(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // getSize fills the Point in place, with x as the width and y as the height in pixels.
        display.getSize(size);
        return size;
    }

    // The full size of the display, system bars included
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(size);
        return size;
    }

    // For example 50 dp at density 2.625 gives 131 px
    public static int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Math.round goes to the nearest pixel, half up: 10 dp at density 1.75 is 17.5 and gives
        // 18.
        return Math.round(dp * density);
    }
}
