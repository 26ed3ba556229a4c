/*
 * ViewPager that keeps its parent from intercepting horizontal drags but hands vertical drags
 * back. During a move it sums the absolute x and y motion since the last down. When the vertical
 * total is larger, it releases the parent and does not consume the event. Otherwise the pager
 * handles the event and releases the parent if it does not consume it.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UninterceptableViewPager extends ViewPager
{

    // ===========================================================
    // Fields
    // ===========================================================

    private float lastY;

    private float lastX;

    private float totalDx;

    private float totalDy;

    // ===========================================================
    // Constructors
    // ===========================================================

    public UninterceptableViewPager(Context aContext, AttributeSet aAttrs)
    {
        super(aContext, aAttrs);
    }

    public UninterceptableViewPager(Context aContext)
    {
        super(aContext);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // On intercept, the parent is blocked only for moves; down and up events leave the flag as
        // it is.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean res = false;

        switch (ev.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            totalDx = totalDy = 0;
            lastX = ev.getX();
            lastY = ev.getY();
            break;

        case MotionEvent.ACTION_MOVE:

            getParent().requestDisallowInterceptTouchEvent(true);

            float x = ev.getX();
            float y = ev.getY();
            // Totals grow with motion in any direction. For example, moving from (0,0) to (5,12)
            // gives totalDx 5 and totalDy 12; since 5 < 12, the parent may intercept and the event
            // goes unconsumed.
            totalDx += Math.abs(x - lastX);
            totalDy += Math.abs(y - lastY);
            lastX = x;
            lastY = y;

            if (totalDx < totalDy)
            {
                getParent().requestDisallowInterceptTouchEvent(false);
                return res;
            }
            break;
        default:
        }

        res = super.onTouchEvent(ev);

        // When the pager declines the event, the parent is allowed to intercept again.
        if (!res)
            getParent().requestDisallowInterceptTouchEvent(false);

        return res;
    }

}
