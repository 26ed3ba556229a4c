/*
 * Scroll view variant of the same guard: touch interception, touch handling and child drawing each
 * catch IndexOutOfBoundsException from the parent. On a caught throw, touch methods answer true
 * and drawing ends for that frame.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import uk.co.androidalliance.edgeeffectoverride.EdgeEffectScrollView;

/**
 * Scroll view that swallows IndexOutOfBoundsException thrown by the parent
 * while handling touches or drawing.
 */
public class BetterScrollView extends EdgeEffectScrollView{

	public BetterScrollView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	public BetterScrollView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public BetterScrollView(Context context) {
	    super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

	    // True on failure means the scroll view keeps the gesture rather than passing it to a
	    // child.
	    boolean result = true;
	    try {
	        result = super.onInterceptTouchEvent(ev);
	    } catch (IndexOutOfBoundsException ex) {}

	    return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// True on failure reports the event as consumed.
		boolean result = true;
		try {
			result = super.onTouchEvent(event);
		} catch (IndexOutOfBoundsException ex) {}
		
		return result;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
	    try{
	        // If drawing throws, the remaining children stay undrawn until the next frame.
	        super.dispatchDraw(canvas);
	    }
	    catch (IndexOutOfBoundsException ex) {}
	}


}
