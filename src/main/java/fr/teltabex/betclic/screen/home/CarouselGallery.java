/*
 * Gallery that caps how fast a horizontal fling can scroll the carousel. onFling clamps the
 * horizontal velocity to 2.15 times the view width in either direction before passing it on.
 * defaultFling passes the velocity through unchanged.
 */
package fr.teltabex.betclic.screen.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CarouselGallery extends Gallery {

    public CarouselGallery(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public CarouselGallery(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselGallery(final Context context) {
        super(context);
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        float finalVelocity = velocityX;
        // With a width of 400 the cap is 860, so a fling of 1500 becomes 860 and one of -1500
        // becomes -860; vertical velocity is never changed.
        if (velocityX > (getWidth() * 2.15F)) {
            finalVelocity = getWidth() * 2.15F;
        } else if (velocityX < (-getWidth() * 2.15F)) {
            finalVelocity = -getWidth() * 2.15F;
        }
        return super.onFling(e1, e2, finalVelocity, velocityY);
    }

    /**
     * Skips the clamp and passes the raw fling velocity straight to Gallery.
     */
    public boolean defaultFling(final MotionEvent e1, final MotionEvent e2, final float velocityX,
            final float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
