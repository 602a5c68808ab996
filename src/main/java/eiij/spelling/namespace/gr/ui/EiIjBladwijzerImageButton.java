/*
 * Image button that shows a bookmark flag as a filled or an outlined bookmark icon, tinted with
 * the primary color in both states. Colors are read through EiIjApplication's stored context, so
 * the application must have run onCreate before this view is inflated.
 */
package eiij.spelling.namespace.gr.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import eiij.spelling.namespace.gr.R;

public class EiIjBladwijzerImageButton extends AppCompatImageButton {

    private boolean bladwijzer = false;
    
    /**
     * The constructor only applies the tint; no icon is set until setBladwijzer is called.
     */
    public EiIjBladwijzerImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        applyDefaultTint();
    }

    private void applyDefaultTint() {
        this.setTint(EiIjApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
    }
    
    private void setTint(final int color)
    {
        this.setColorFilter(color);
    }
    
    /*
     /************************************************
     |
     | Accessormethodes
     |
     \************************************************
     */

    public boolean getBladwijzer() {
        return bladwijzer;
    }

    public void setBladwijzer(boolean bladwijzer) {
        this.bladwijzer = bladwijzer;
        
        int icon = 0;
        if (bladwijzer) {
            setTint(EiIjApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
            icon = R.drawable.ic_bookmark_black_24dp;
        } else {
            setTint(EiIjApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
            icon = R.drawable.ic_bookmark_border_black_24dp;
        }

        // Setting the flag changes only the icon, since both branches use the same tint.
        this.setImageResource(icon);
    }
    

}
