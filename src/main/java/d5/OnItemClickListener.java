/*
 * Callback through which RecyclerTouchListener reports a tapped row.
 */
package d5;

import android.view.View;

/**
 * Receives a tap on a row of a RecyclerView, with the row's view and its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
