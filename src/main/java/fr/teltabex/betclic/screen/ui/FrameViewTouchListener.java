/*
 * A FrameLayout that passes the touch events it sees at its intercept stage to an optional
 * listener, without changing how those events are routed. Callers install the listener with
 * setEventInterceptor. The frame then calls it before deferring to the default interception
 * decision, so children still receive touches normally.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameViewTouchListener extends FrameLayout {

    public interface EventInterceptor {
        public void onIntercept(MotionEvent me);
    }

    private EventInterceptor eventInterceptor;

    public EventInterceptor getEventInterceptor() {
        return eventInterceptor;
    }

    public void setEventInterceptor(EventInterceptor eventInterceptor) {
        this.eventInterceptor = eventInterceptor;
    }

    public FrameViewTouchListener(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameViewTouchListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameViewTouchListener(Context context) {
        super(context);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The callback only observes. The return value still comes from FrameLayout, so setting or
        // clearing the interceptor never changes which view consumes a gesture.
        if (null != eventInterceptor && null != ev)
            eventInterceptor.onIntercept(ev);

        return super.onInterceptTouchEvent(ev);

    }

}
