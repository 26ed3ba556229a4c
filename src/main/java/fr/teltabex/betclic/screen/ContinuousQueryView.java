/*
 * Shows a status block with a message, an optional progress bar and a contents layout, all
 * inflated from one layout into this frame. The constructors chain to the three-argument one,
 * which also picks a default background. Callers then drive the block through updateBlock and may
 * recolour it through applyColors.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class ContinuousQueryView extends FrameLayout {


    public ContinuousQueryView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        inflate(context.getApplicationContext(), R.layout.continuousquery_block, this);
        setId(R.id.continuousquery);

        // Both branches require that no background came from the XML attributes, so a background
        // set in a layout is kept. Otherwise the version flag chooses grey, and light blue is used
        // in every other case.
        if (getBackground()==null && !GlobalSettingsManager.isExpektVersion()) {
        	setBackgroundColor(getResources().getColor(R.color.background_light_blue));
        }
        else if (GlobalSettingsManager.isExpektVersion() && getBackground()==null) {
        	setBackgroundColor(getResources().getColor(R.color.background_grey));
        }
    }

    public ContinuousQueryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
     public ContinuousQueryView(Context context) {
        this(context, null);
    }

    public void updateBlock(String messageText, boolean showProgressBar, int contentsVisibility) {
    	/*
    	 * visibility:
    	 *  - 0 >> visible = true
    	 *  - 4 >> invisible = false with space used
    	 *  - 8 >> gone = false without space used
    	 */
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.continuousquery_block_progressbar);
        // Hiding uses GONE rather than INVISIBLE, so the text moves into the bar's space instead
        // of leaving a gap.
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.continuousquery_block_text)).setText(messageText);
        ((LinearLayout) findViewById(R.id.continuousquery_block_layout)).setVisibility(contentsVisibility);
    }
    
    public void applyColors(int textColor, int backgroundColor) {
        ((TextView) findViewById(R.id.continuousquery_block_text)).setTextColor(textColor);
        // This replaces whichever default background the constructor chose.
        setBackgroundColor(backgroundColor);
    }
}
