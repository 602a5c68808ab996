/*
 * Stores three highlight flags, one per category. showCategory sets them from a quiz selection and
 * setCategory from one word's category, and each change calls invalidate. onDraw then reads the
 * flags and paints the row. onMeasure asks for a natural size, but onDraw fits square boxes to
 * whatever size the view gets. The Paint and RectF objects are reused for every box, so each box
 * sets its paint's style, colour and geometry before drawing.
 */
package eiij.spelling.namespace.gr.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import eiij.spelling.namespace.gr.R;

/**
 * Draws the three word categories A, B and C as a row of three boxes. A highlighted category is
 * filled in its colour with a white letter; the others are outlined in their colour.
 */
public class EiIjWoordCategorieView extends View {

    /**
     * Letter for box i; the index order is the same as in highlighted and categoryColor.
     */
    private static final String[] LABELS = {"A", "B", "C"};

    /**
     * One Paint serves both kinds of box; onDraw switches it between FILL and STROKE for each box.
     */
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every box, so drawing allocates no rectangles.
     */
    private final RectF box = new RectF();

    // welke categorieën oplichten: A, B, C
    private final boolean[] highlighted = {true, false, false};

    public EiIjWoordCategorieView(Context context) {
        super(context);
        initPaint();
    }

    public EiIjWoordCategorieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public EiIjWoordCategorieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // With centre alignment the x given to drawText is the middle of the letter, so onDraw
        // passes the box centre.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    /**
     * Highlights the categories of a quiz selection: 0=A, 1=A+B, 2=B, 3=B+C, 4=C. Like the
     * selection text in KwisFragment, any other value shows A.
     */
    public void showCategory(int selection) {
        switch (selection) {
            case 1:
                setHighlighted(true, true, false);
                break;
            case 2:
                setHighlighted(false, true, false);
                break;
            case 3:
                setHighlighted(false, true, true);
                break;
            case 4:
                setHighlighted(false, false, true);
                break;
            case 0:
            default:
                setHighlighted(true, false, false);
                break;
        }
    }

    /**
     * Highlights one category: 0=A, 1=B, 2=C. A word without a category (any other value) shows
     * all three outlined.
     */
    public void setCategory(int category) {
        // Example: 1 lights B only, while -1 matches none of the three and leaves every box
        // outlined.
        setHighlighted(category == 0, category == 1, category == 2);
    }

    private void setHighlighted(boolean a, boolean b, boolean c) {
        highlighted[0] = a;
        highlighted[1] = b;
        highlighted[2] = c;
        invalidate(); // roep onDraw() op.
    }

    /**
     * Index 0, and any index outside 0 to 2, takes A's colour; onDraw only asks for 0 to 2.
     */
    private int categoryColor(int index) {
        switch (index) {
            case 1:
                return getResources().getColor(R.color.lidwoordenCategorieB);
            case 2:
                return getResources().getColor(R.color.lidwoordenCategorieC);
            case 0:
            default:
                return getResources().getColor(R.color.lidwoordenCategorieA);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed size the row asks for three 40 dp boxes with 8 dp between them.
        float density = getResources().getDisplayMetrics().density;
        // At density 3 this is 120 px plus the vertical padding.
        int desiredHeight = Math.round(40 * density) + getPaddingTop() + getPaddingBottom();
        // At density 3, 136 dp gives 408 px plus padding; resolveSize then lets an exact parent
        // size, or a smaller at-most size, override it.
        int desiredWidth = Math.round((3 * 40 + 2 * 8) * density) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding larger than the view leaves no room, and a negative size would turn the
        // rectangles inside out.
        if (width <= 0 || height <= 0) {
            return;
        }

        // Square boxes as large as the height allows, centred, with a fifth of a box between them
        float size = Math.min(height, width / 3.4f);
        // A gap of size/5 makes the row 3.4 sizes wide, which is why size is capped at width/3.4;
        // at 408 by 120 px, size is 120, gap is 24 and the row exactly fills the width.
        float gap = size / 5f;
        float rowWidth = 3 * size + 2 * gap;
        // Leftover space on each axis is split evenly on both sides, which centres the row.
        float startX = left + (width - rowWidth) / 2f;
        float startY = top + (height - size) / 2f;

        // The outline is a twelfth of the box and at least 1 px, so small boxes still show it; a
        // 120 px box gets a 10 px line.
        float strokeWidth = Math.max(1f, size / 12f);
        // Filled and outlined boxes share this corner radius.
        float corner = size / 6f;
        // Letters are just over half the box height.
        textPaint.setTextSize(size * 0.55f);

        for (int i = 0; i < 3; i++) {
            // Each box starts one size plus one gap to the right of the previous box.
            float x = startX + i * (size + gap);
            int color = categoryColor(i);
            if (highlighted[i]) {
                box.set(x, startY, x + size, startY + size);
                boxPaint.setStyle(Paint.Style.FILL);
                boxPaint.setColor(color);
                canvas.drawRoundRect(box, corner, corner, boxPaint);
                // A filled box gets a white letter; an outlined box reuses the category colour for
                // its letter.
                textPaint.setColor(getResources().getColor(R.color.white));
            } else {
                // The outline is drawn inside the box, so both kinds have the same outer size
                float inset = strokeWidth / 2f;
                // Example: a 10 px stroke insets the path by 5 px, so the outer edge of the line
                // falls on the box edge.
                box.set(x + inset, startY + inset, x + size - inset, startY + size - inset);
                boxPaint.setStyle(Paint.Style.STROKE);
                boxPaint.setStrokeWidth(strokeWidth);
                boxPaint.setColor(color);
                canvas.drawRoundRect(box, corner, corner, boxPaint);
                textPaint.setColor(color);
            }
            // The baseline is moved down by half the text height to centre the letter vertically
            float baseline = startY + size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(LABELS[i], x + size / 2f, baseline, textPaint);
        }
    }

}
