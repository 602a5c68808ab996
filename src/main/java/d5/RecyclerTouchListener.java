/*
 * Detects taps on RecyclerView rows without taking over the touch stream. Each event that lands on
 * a row goes through a GestureDetector inside onInterceptTouchEvent. When the detector reports a
 * single tap, the row under the finger and its adapter position are passed to the listener.
 * Because nothing is ever intercepted, the RecyclerView keeps handling scrolling itself.
 */
package d5;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports single taps on the rows of a RecyclerView to an OnItemClickListener. Scrolling and
 * flinging are left to the RecyclerView, because no event is intercepted.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener clickListener;
    private final GestureDetector gestureDetector;

    /**
     * The recyclerView argument is not kept; each event brings its own RecyclerView to look the
     * row up in.
     */
    public RecyclerTouchListener(Context context, RecyclerView recyclerView, OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        // Only a tap that lifts without scrolling counts as a click
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report true for the up event
                // that ends a tap. Other events return false.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The row is found at this event's own coordinates, so for the up event it is the row
        // where the finger lifted.
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // child is checked first, so the detector is fed only the events that fall on a row.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // A row that is being removed or laid out again has no adapter position yet
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(child, position);
            }
        }
        // The touch always goes on to the RecyclerView, so onTouchEvent is never reached
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
}
