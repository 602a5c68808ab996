package eiij.spelling.namespace.gr.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import eiij.spelling.namespace.gr.R;

/**
 * Draws a centred row of 1 to 12 circles. The selected one is filled and the others are outlined.
 * A tap reports the chosen index to the enclosing fragment.
 */
public class EiIjGrafiekCirkelsView extends View {

    private int backgroundColor = 0xFFFFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private int viewHeight;
    private int viewWidth;

    private int circleCount = 5;
    private int selectedIndex = 0;
    private boolean evenCount = false;

    /**
     * These starting values are overwritten on every onDraw.
     */
    private float circleSize = 100 / 2;

    private float trackWidth    = 100 / 2;

    // dynamische array voor horizontale middelpunten.
    private float centers[] = {0f,0f,0f,0f,0f};

    private float strokeWidth   = 100;

    private float centerX = 1f;
    private float centerY = 1f;
    private float radius = 1f;
    
    public EiIjGrafiekCirkelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(getResources().getColor(R.color.grafiek_purple_gradient_eind));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void drawCircle(Canvas canvas, float centerX, float centerY, float radius, int color) {
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
    /**
     * The fragment that contains this view must implement this, or notifySelected throws a
     * ClassCastException.
     */
    public interface OnCirkelSelectListener {
        void select(int selected);
    }

    // geeft de selectie door aan het fragment waarin deze view staat
    public void notifySelected(int selected) {
        ((OnCirkelSelectListener) FragmentManager.findFragment(this)).select(selected);
    }

    /**
     * count is clamped to 1..12. A negative selection becomes -1, so no circle is filled, and one
     * past the end becomes the last circle. For example, setCircles(20, 15) gives 12 circles with
     * index 11 selected.
     */
    public void setCircles (int count, int selected) {
        // voorkom count lager dan 1
        if (count < 1) {
            circleCount = 1;
        }// en groter dan 12
        else if (count > 12) {
            circleCount = 12;
        }// anders waarde toekennen
         else {
            circleCount = count;
        }
        // Selectie moet binnen dit interval liggen
        if (selected < 0) {
            selectedIndex = -1;
        } else if (selected < circleCount) {
            selectedIndex = selected;
        } else {
            selectedIndex = circleCount - 1;
        }
        // dynamische array voor horizontale middelpunten ook gelijktijdig initialiseren.
            // even of oneven -> bepaald logica voor middenpunten en selectie
            centers = new float[circleCount];
            evenCount = circleCount %2 == 0 ? true : false;
            invalidate(); // roep draw() op.
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The 4 px subtracted leaves a 2 px margin on each side, which matches the +2 offset added
        // to each centre when drawing.
        circleSize = viewHeight - 4;
        trackWidth = viewWidth - 4;

        // bereken stroke width, radius en middelpunten (MP)
        // tussen MP is diameter 3/2 * circleSize
        strokeWidth = 0.2f * (circleSize / 2);
        float tweeMid = 1.5f * circleSize;// tussen middelpunten
        float midden = trackWidth / 2;
        // genereer middelpunten
        float srcMid;// start middelpunt
        if (evenCount) {
            // Example with width 404 and height 44: circleSize is 40, tweeMid is 60 and midden is
            // 200. For 4 circles, midden becomes 140 and srcMid 110, giving centres at 110, 170,
            // 230 and 290, symmetric around 200.
            midden -= (tweeMid * ((circleCount / 2) - 1));
            srcMid = midden - tweeMid/2;
        } else {
            // For an odd count the integer division is exact. With 3 circles: 200 - 60 = 140, so
            // the centres are 140, 200 and 260.
            srcMid = midden - ((circleCount-1)/2) * tweeMid;
        }
        for (int count = 0; count < circleCount; ++count) {
            centers[count] = srcMid + (count * tweeMid);
        }
        // teken nu de ronde dinkies
        for (int count = 0; count < circleCount; ++count) {
            centerX = centers[count] + 2;
            centerY = (circleSize / 2f) + 2;
            if (count == selectedIndex) {
                paint.setStyle(Paint.Style.FILL);
                radius = (circleSize / 2);
                drawCircle(canvas, centerX, centerY, radius, getResources().getColor(R.color.grafiek_purple_gradient_eind));
            } else {
                // yes: stroke
                paint.setStyle(Paint.Style.STROKE);
                // The radius shrinks by half the stroke so the outer edge of an outlined circle
                // lines up with a filled one.
                radius = (circleSize / 2) - (strokeWidth / 2);
                paint.setStrokeWidth(strokeWidth);
                drawCircle(canvas, centerX, centerY, radius, getResources().getColor(R.color.grafiek_purple_gradient_eind));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN selects. Other events are still consumed so the view keeps receiving
        // the gesture.
        if (e.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        // bepaal welk interval (ruimte breedte) bijbehoort van elke kring
        // We kunnen nu elk kring laten zien met dezelfde breedte als bullitjes (links).
        // en ook de laatste (rechts) zodat je er met de muis tegenop kunt klikken
        float tweeMid = circleCount > 1 ? centers[1] - centers[0] : 0; // ruimte achter 1ste en tussen 2de kring
        float halfwayPoint = tweeMid/2; // midden
        float klik = e.getX();
        int count = circleCount;
        float[] left = new float[count];
        float[] right = new float[count];
        // Touch zones split halfway between neighbouring centres. The first zone starts at 0 and
        // the last one runs to viewWidth.
        for (int i = 0; i < circleCount; ++i) {
            if (i == 0) {
                left[i] = 0;
            } else {
                left[i] = right[i - 1];
            }
            if (i < circleCount-1) {
                right[i] = centers[i] + halfwayPoint;
            } else {
                // viewWidth is set in onDraw and stays 0 until the first draw.
                right[i] = viewWidth;
            }
        }
        // bepaal waar de klik geplaatst is ...
        int count2 = 0;
        boolean gevonden = false;
        while (count2 < circleCount) {
            if (klik >= left[count2] && klik <= right[count2]) {
                gevonden = true;
                break;
            }
            ++count2;
        }
        // A touch outside every zone selects the last circle.
        if (!gevonden) {
            count2 = circleCount-1;
        }
        notifySelected(count2);

        return true;
    }


}
