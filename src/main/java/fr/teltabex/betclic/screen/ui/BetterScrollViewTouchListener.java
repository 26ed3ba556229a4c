/*
 * ScrollView that shows each event passed to onInterceptTouchEvent to an optional EventInterceptor
 * before the normal ScrollView logic runs. The interceptor only observes: its method returns
 * nothing, so it cannot change whether the scroll view takes over the gesture.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BetterScrollViewTouchListener extends ScrollView {

    public EventInterceptor getEventInterceptor() {
        return eventInterceptor;
    }

    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        this.eventInterceptor = eventInterceptor;
    }

    private EventInterceptor eventInterceptor;

    public BetterScrollViewTouchListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BetterScrollViewTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterScrollViewTouchListener(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no interceptor set, or a null event, the view behaves as a plain ScrollView.
        if (eventInterceptor != null && ev != null) {
            eventInterceptor.intercept(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface EventInterceptor {
        void intercept(MotionEvent ev);
    }
}
