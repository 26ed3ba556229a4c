/*
 * A ProgressBar drawn upside down. Before ProgressBar paints, each draw rotates the canvas 180
 * degrees around the view's centre, so a horizontal bar fills from right to left.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class InverseProgressBar extends ProgressBar {

    public InverseProgressBar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InverseProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Pairing save with restore keeps the rotation from affecting later drawing on the shared
        // canvas.
        canvas.save();

        float px = (float) getWidth() / 2.0f;
        float py = (float) getHeight() / 2.0f;
        canvas.rotate(180, px, py);

        super.onDraw(canvas);
        canvas.restore();
    }
}
