/*
 * Sizes itself from the width it is offered and its drawable's aspect ratio, shrinking both sides
 * when that height would exceed the height limit; other cases fall back to ImageView's own
 * measuring.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that takes the width it is given and a height that keeps its image's proportions.
 */
public class ScaleImageView extends ImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Falls back when there is no usable ratio (no drawable or a non-positive intrinsic size,
        // which also keeps the divisions below off zero), when the width is unspecified, or when
        // both sizes are exact; && binds before ||, so the last two tests go together.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Example: width 300 for a 200×100 image gives height 150; integer division rounds down.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
            if (height > maxHeight) {
                // Too tall: keep the proportions within the height allowed.
                height = maxHeight;
                // With a height limit of 100, the same image becomes 100 tall and 200 wide.
                width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            }
        }
        setMeasuredDimension(width, height);
    }
}
