package fr.teltabex.betclic.screen.calendar.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Non Swipeable View pager
 * 
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Init a non swipeable view pager with the given context
     * @param context the context to init the view pager
     */
    public NonSwipeableViewPager(final Context context) {
        super(context);
    }

    /**
     * Init a non swipeable view pager with a given context and attribute
     * @param context the context to init the view pager
     * @param attrs the view pager attributes
     */
    public NonSwipeableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false stops the pager from taking over touches its children receive, so a drag
     * over a child does not become a page swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        /* Never allow swiping to switch between pages */
        return false;
    }
}
