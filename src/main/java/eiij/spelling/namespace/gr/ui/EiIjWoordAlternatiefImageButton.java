/*
 * Image button that shows an alternative flag: a swap icon in the primary color when set, and the
 * ic_wit_24 icon tinted white when cleared. Colors come through EiIjApplication's stored context,
 * so that must be set before inflation.
 */
package eiij.spelling.namespace.gr.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import eiij.spelling.namespace.gr.R;

public class EiIjWoordAlternatiefImageButton extends AppCompatImageButton {

    private boolean alternatief = false;
    
    /**
     * The constructor applies the primary tint only; an icon appears once setAlternatief is
     * called.
     */
    public EiIjWoordAlternatiefImageButton(Context context, AttributeSet attrs) {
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

    public boolean getAlternatief() {
        return alternatief;
    }

    public void setAlternatief(boolean alternatief) {
        this.alternatief = alternatief;
        
        int icon = 0;
        if (alternatief) {
            setTint(EiIjApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
            icon = R.drawable.ic_swap_horiz_black_24dp;
        } else {
            setTint(EiIjApplication.getAppContext().getResources().getColor(R.color.white));
            icon = R.drawable.ic_wit_24;
        }
        
        this.setImageResource(icon);
        
    }
    

}
