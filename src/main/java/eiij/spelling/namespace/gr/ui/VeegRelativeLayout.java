/*
 * Touches pass down through onInterceptTouchEvent, where the detector sees each one before
 * RelativeLayout makes its own decision. The detector's answer never changes that decision, so a
 * recognised swipe does not take the gesture away from a child.
 */
package eiij.spelling.namespace.gr.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that also shows the touches meant for its children to a GestureDetector, so a
 * swipe that starts on a child (a chart, the circles) still switches the charts.
 */
public class VeegRelativeLayout extends RelativeLayout {

    /**
     * Null until setGestureDetector is called; until then touches pass through without being
     * watched.
     */
    private GestureDetector gestureDetector;

    public VeegRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Called for the down event and, while a child handles the gesture, for every later event. The
     * later events of a gesture that no child takes go to this layout's own touch listener
     * instead, which feeds the same detector, so only such a down event reaches it twice (the
     * detector takes the copy as the same start). The children keep every event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        // The detector's result is dropped; only RelativeLayout's default decides whether this
        // layout takes over the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
