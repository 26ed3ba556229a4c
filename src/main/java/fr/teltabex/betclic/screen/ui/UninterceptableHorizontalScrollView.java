/*
 * HorizontalScrollView that keeps asking its parent not to intercept touch events. The request is
 * made from each constructor, on attach, after inflation, on visibility changes, and on every
 * intercepted or handled touch event, and each time only when a parent exists. Scrolling itself is
 * left entirely to the superclass, which receives every event unchanged.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.fenrero.android.log.Logger;

public class UninterceptableHorizontalScrollView extends HorizontalScrollView
{

    // ===========================================================
    // Constructors
    // ===========================================================

    public UninterceptableHorizontalScrollView(Context aContext, AttributeSet aAttrs, int aDefStyle)
    {
        super(aContext, aAttrs, aDefStyle);

        // getParent() is null until the view is added to a ViewGroup, so a freshly constructed
        // view skips this branch.
        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from super(aContext, aAttrs, aDefStyle);");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public UninterceptableHorizontalScrollView(Context aContext, AttributeSet aAttrs)
    {
        super(aContext, aAttrs);

        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  super(aContext, aAttrs);");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public UninterceptableHorizontalScrollView(Context aContext)
    {
        super(aContext);

        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  super(aContext);");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The request is repeated for each event because a ViewGroup clears the disallow flag when
        // a new ACTION_DOWN arrives.
        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  onInterceptTouchEvent");
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Covers events that reach this view directly without passing through
        // onInterceptTouchEvent first.
        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  onTouchEvent");
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Attaching to a window comes after the view is added to a parent, so here the request can
        // reach it even when the constructors found no parent.
        super.onAttachedToWindow();

        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  onAttachedToWindow");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  onFinishInflate");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        // The request is made before the superclass handles the visibility change; this override
        // never changes the visibility itself.
        if (getParent() != null)
        {
            Logger.i("UninterceptableHorizontalScrollView", " Disallowing Toutch from  onVisibilityChanged");
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        super.onVisibilityChanged(changedView, visibility);
    }

}
