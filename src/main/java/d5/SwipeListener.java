/*
 * Sorts a fling reported by a GestureDetector into a swipe direction. It uses the distance between
 * the down and up events and the fling speed, measured against the view's size and the system's
 * ViewConfiguration values. Subclasses supply the reactions, and whatever they return becomes the
 * fling result.
 */
package d5;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns a fling over the given view into a swipe to the left, to the right or upwards. Callers
 * override the swipe methods they need; the return value is passed back as the fling result.
 * onDown is not overridden and stays false, so a host that inverts the detector result still
 * receives the rest of the gesture.
 */
public class SwipeListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The view supplies the context and its size at the moment of the fling, so the thresholds
     * follow later layout changes.
     */
    private final View view;

    public SwipeListener(View view) {
        this.view = view;
    }

    /**
     * The dominant direction decides: a fling must cover at least a tenth of the view's width or
     * height (at least the touch slop) and be faster than the system's minimum fling velocity.
     * A downward swipe is not reported.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Either event may be null, and then no distance can be measured.
        if (e1 == null || e2 == null) {
            return false;
        }
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        // Touch slop is the lowest distance threshold, in pixels scaled for the screen density.
        int minDistance = configuration.getScaledTouchSlop();
        int minVelocity = configuration.getScaledMinimumFlingVelocity();

        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();

        // Equal distances go to the vertical branch, so a fling at exactly 45 degrees counts as
        // vertical.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            // Example: a view 1080 pixels wide needs more than 108 pixels of horizontal travel,
            // unless the touch slop is larger.
            float threshold = Math.max(minDistance, view.getWidth() / 10f);
            if (Math.abs(diffX) > threshold && Math.abs(velocityX) > minVelocity) {
                if (diffX > 0) {
                    return onSwipeRight();
                } else {
                    return onSwipeLeft();
                }
            }
        } else {
            float threshold = Math.max(minDistance, view.getHeight() / 10f);
            // Screen y grows downwards, so a negative diffY is an upward move.
            if (diffY < 0 && Math.abs(diffY) > threshold && Math.abs(velocityY) > minVelocity) {
                return onSwipeUp();
            }
        }
        return false;
    }

    // A swipe not handled by the caller is not consumed
    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }

    public boolean onSwipeUp() {
        return false;
    }
}
