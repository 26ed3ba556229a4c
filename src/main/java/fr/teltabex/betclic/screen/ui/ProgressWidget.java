/*
 * Draws one rectangle inside the padding, its length progress percent of the inner width, anchored
 * to the left edge or, after useRightOrientation, to the right edge. Setters clamp or store their
 * value and invalidate, so the next onDraw shows it; the colour comes from setPaintColor.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled to a percentage in one colour. It fills from the left, or from the right
 * once {@link #useRightOrientation()} is called.
 */
public class ProgressWidget extends View {

    private static final int MAX_PROGRESS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private boolean rightOrientation;

    public ProgressWidget(Context context) {
        super(context);
        // Each constructor sets the fill style itself because they call different super
        // constructors.
        paint.setStyle(Paint.Style.FILL);
    }

    public ProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public ProgressWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Makes the bar fill from the right edge towards the left.
     */
    public void useRightOrientation() {
        // One-way: nothing switches back to the left, and a repeated call skips the redraw.
        if (!rightOrientation) {
            rightOrientation = true;
            invalidate();
        }
    }

    /**
     * Sets the colour of the filled part.
     */
    public void setPaintColor(int aRed, int aGreen, int aBlue) {
        paint.setColor(Color.rgb(aRed, aGreen, aBlue));
        invalidate();
    }

    /**
     * @param aProgress
     *            the filled part, from 0 to 100.
     */
    public void setProgress(int aProgress) {
        // Clamped to the range, e.g. 150 is stored as 100 and -5 as 0.
        progress = Math.max(0, Math.min(MAX_PROGRESS, aProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Integer arithmetic truncates: with no padding, a width of 200 at 35 fills 70, drawn from
        // 0 to 70, or from 130 to 200 in right orientation.
        int filled = (right - left) * progress / MAX_PROGRESS;
        if (rightOrientation) {
            left = right - filled;
        } else {
            right = left + filled;
        }
        canvas.drawRect(left, getPaddingTop(), right, getHeight() - getPaddingBottom(), paint);
    }
}
