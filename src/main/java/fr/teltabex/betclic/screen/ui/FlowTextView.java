/*
 * Renders HTML-parsed text with a StaticLayout sized to the view's width minus padding, and maps a
 * tap point back to the link span under it. setText parses the text and drops the cached layout;
 * onMeasure rebuilds the layout for the measured width and takes its height; onDraw builds one
 * only if no measure has run. onClick reads the same layout, so it does nothing before the first
 * measure or draw. Text size and colour come from the textSize and textColor attributes,
 * defaulting to 14sp and black.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows an HTML text flowed over the view's width. A tap on a link of the text opens it (taps are
 * told from drags by {@link FlowTouchListener}).
 */
public class FlowTextView extends View {

    private static final float DEFAULT_TEXT_SIZE_SP = 14;

    /** Sorted by attribute id, as obtainStyledAttributes requires. */
    private static final int[] TEXT_ATTRS = { android.R.attr.textSize, android.R.attr.textColor };

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setText turns a null argument into an empty text, so measuring and span lookups
     * always have something to read.
     */
    private Spanned text = new SpannableString("");
    /**
     * Cached layout: null until the first measure or draw, and again after each setText.
     */
    private StaticLayout textLayout;

    public FlowTextView(Context context) {
        this(context, null);
    }

    public FlowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 14sp to pixels, e.g. 28 px with a scaled density of 2.
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        // Indices 0 and 1 below follow the order of TEXT_ATTRS; the array is recycled once both
        // values are read.
        TypedArray values = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        textPaint.setTextSize(values.getDimension(0, defaultSize));
        textPaint.setColor(values.getColor(1, Color.BLACK));
        values.recycle();
        setOnTouchListener(new FlowTouchListener(this));
    }

    /**
     * @param aHtml
     *            the text to show, in HTML.
     */
    public void setText(String aHtml) {
        text = aHtml == null ? new SpannableString("") : Html.fromHtml(aHtml);
        // Clearing the layout forces a rebuild; requestLayout because the height may change,
        // invalidate so the new text is drawn.
        textLayout = null;
        requestLayout();
        invalidate();
    }

    /**
     * @return the distance between the points (x1, y1) and (x2, y2).
     */
    public static double getPointDistance(float x1, float y1, float x2, float y2) {
        // Computed in doubles: e.g. (0, 0) to (3, 4) gives 5.
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Opens the link of the text at the tapped point, if there is one.
     */
    public void onClick(float x, float y) {
        if (textLayout == null) {
            return;
        }
        // Tap coordinates are in view space while the layout starts at the padding, hence the
        // subtraction on both axes.
        int line = textLayout.getLineForVertical((int) y - getPaddingTop());
        int offset = textLayout.getOffsetForHorizontal(line, x - getPaddingLeft());
        // Equal start and end return the spans covering that character offset; only the first link
        // found is opened.
        ClickableSpan[] links = text.getSpans(offset, offset, ClickableSpan.class);
        if (links.length > 0) {
            links[0].onClick(this);
        }
    }

    private StaticLayout buildLayout(int aWidth) {
        // Clamped to 0 because a layout cannot have a negative width, which happens when the
        // padding is wider than the view; lines use no extra spacing and no font padding.
        return new StaticLayout(text, textPaint, Math.max(0, aWidth), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
                false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Without an exact width, asks for the width of the whole text on one line, e.g. 250.3
            // px of text plus 16 px padding gives 267, which resolveSize then caps to an at-most
            // limit.
            int desired = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)) + horizontalPadding;
            width = resolveSize(desired, widthMeasureSpec);
        }
        // Built here so onDraw and onClick use the layout for the measured width.
        textLayout = buildLayout(width - horizontalPadding);
        int height = textLayout.getHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textLayout == null) {
            // Only reached if drawing happens with no layout cached, using the current width.
            textLayout = buildLayout(getWidth() - getPaddingLeft() - getPaddingRight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        textLayout.draw(canvas);
        canvas.restore();
    }
}
