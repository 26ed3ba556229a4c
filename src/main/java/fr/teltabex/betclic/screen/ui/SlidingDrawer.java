/*
 * Subclasses the framework SlidingDrawer and adds setter overloads that take the app's own
 * listener interfaces. Each wraps the app listener in the matching framework listener, which
 * forwards every call, and a null argument clears the framework listener. Both constructors take
 * attrs, since the handle and the content come from them.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Sliding drawer (a handle and a content, given by the android:handle and android:content
 * attributes) whose open, close and scroll events go to the app's listener types.
 */
@SuppressWarnings("deprecation")
public class SlidingDrawer extends android.widget.SlidingDrawer {

    /** Called when the drawer has opened. */
    public interface SlidingDrawerOpenListener {
        void onDrawerOpened();
    }

    /** Called when the drawer has closed. */
    public interface SlidingDrawerCloseListener {
        void onDrawerClosed();
    }

    /** Called when the user starts and stops moving the drawer. */
    public interface SlidingDrawerScrollListener {
        void onScrollStarted();

        void onScrollEnded();
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDrawerOpenListener(final SlidingDrawerOpenListener aListener) {
        // Overloaded by parameter type, so this calls the framework setter rather than itself; the
        // anonymous class captures aListener, which is why it is final.
        setOnDrawerOpenListener(aListener == null ? null : new OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                aListener.onDrawerOpened();
            }
        });
    }

    public void setOnDrawerCloseListener(final SlidingDrawerCloseListener aListener) {
        setOnDrawerCloseListener(aListener == null ? null : new OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                aListener.onDrawerClosed();
            }
        });
    }

    public void setOnDrawerScrollListener(final SlidingDrawerScrollListener aListener) {
        // One framework listener forwards both the start and the end of a scroll.
        setOnDrawerScrollListener(aListener == null ? null : new OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                aListener.onScrollStarted();
            }

            @Override
            public void onScrollEnded() {
                aListener.onScrollEnded();
            }
        });
    }
}
