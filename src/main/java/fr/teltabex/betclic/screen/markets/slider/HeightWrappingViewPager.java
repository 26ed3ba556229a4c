/*
 * ViewPager whose pages may draw outside their own bounds because child clipping is turned off;
 * measuring is passed straight through to ViewPager unchanged.
 */
package fr.teltabex.betclic.screen.markets.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
