/*
 * Gives every row except the last a bottom offset one divider high, then paints a filled rectangle
 * into exactly that gap in onDraw. Both steps use isLastRow, so the reserved space and the drawing
 * stay in step. The colour is read once from the activity's resources, and the height is converted
 * from dp with LogicHelper.dpToPx.
 */
package d5;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import eiij.spelling.namespace.gr.MainActivity;
import eiij.spelling.namespace.gr.R;

import helpers.LogicHelper;

/**
 * Draws a thin line between the rows of a word list. The line sits in a gap below every row but
 * the last, and spans the list's width inside its padding.
 */
public class WoordenItemListener extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int dividerHeight;

    public WoordenItemListener(MainActivity activity) {
        // One dp, at least one pixel
        dividerHeight = Math.max(1, LogicHelper.dpToPx(1, activity));
        paint.setColor(activity.getResources().getColor(R.color.prosults_icoon_vulling));
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean isLastRow(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A row without an adapter position, such as one being removed, counts as last and gets no
        // gap. getItemCount() - 1 is the last index, so with 10 items only index 9 is last.
        return position == RecyclerView.NO_POSITION || position >= parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (isLastRow(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLastRow(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gap starts below the row's bottom margin, which lines it up with the offset
            // reserved in getItemOffsets, since that offset lies outside the margins.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
