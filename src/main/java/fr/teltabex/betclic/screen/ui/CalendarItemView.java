/*
 * Square view that draws a calendar date tile: a white header line near the top, a bold day number
 * just below the center and a bold title near the bottom, over a drawable background. setContent
 * stores the three strings and enables drawing; until then onDraw paints only the background. Text
 * sizes are converted from dp once in the constructor. Each draw method reconfigures the one
 * shared TextPaint and measures into the shared textBounds, so it must set size and typeface
 * before measuring.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import fr.teltabex.betclic.R;

public class CalendarItemView extends View {

    /**
     * Text sizes in dp, converted to pixels by loadDimensions.
     */
    private static int HEADER_TEXT_DP = 6;
    private static int TITLE_TEXT_DP = 8;
    private static int DAY_NUMBER_DP = 12;

    private int dayNumberSize;
    private int titleSize;
    private int headerSize;

    private String headerText;
    private String titleText;
    private String dayNumber;

    /**
     * Reused by every draw to avoid allocating in onDraw; each draw method sets every paint
     * property it relies on.
     */
    private final TextPaint paint = new TextPaint();
    private final Rect textBounds = new Rect();
    /**
     * False until setContent runs, which keeps onDraw from touching null strings.
     */
    private boolean hasData;


    public CalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.calandar_list_date_item);
        hasData = false;
        loadDimensions();
    }

    /**
     * Rounded to whole pixels; at density 2.0 the day number is 24 px, the header 12 px and the
     * title 16 px.
     */
    private void loadDimensions() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        dayNumberSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DAY_NUMBER_DP, metrics));
        headerSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_TEXT_DP, metrics));
        titleSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_DP, metrics));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(hasData) {
            drawHeader(canvas);
            drawTitle(canvas);
            drawDayNumber(canvas);
        }
    }

    private void drawDayNumber(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(dayNumberSize);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.LEFT);
        // Measured after size and typeface are set, so the bounds match the drawn glyphs.
        paint.getTextBounds(dayNumber, 0, dayNumber.length(), textBounds);
        canvas.drawText(dayNumber, dayNumberX(textBounds), dayNumberY(textBounds), paint);
    }

    private void drawTitle(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(titleSize);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD));
        paint.setTextAlign(Paint.Align.LEFT);
        // The usable width leaves 2 dp of margin; on an 80 px tile at density 2.0 that is 76 px.
        int rw = getWidth() - Math.round(dpToPx(getContext(), 2));
        // The field is overwritten with the shortened text, so later draws shorten the already
        // shortened string, and the full title returns only through setContent.
        titleText = TextUtils.ellipsize(titleText, paint, rw, TextUtils.TruncateAt.END).toString();
        paint.getTextBounds(titleText, 0, titleText.length(), textBounds);
        canvas.drawText(titleText, titleX(textBounds), titleY(textBounds), paint);
    }

    private void drawHeader(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setTextSize(headerSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextAlign(Paint.Align.LEFT);
        int tw = getWidth() - Math.round(dpToPx(getContext(), 2));
        headerText = TextUtils.ellipsize(headerText, paint, tw, TextUtils.TruncateAt.END).toString();
        paint.getTextBounds(headerText, 0, headerText.length(), textBounds);
        // The header is centered horizontally with the same helper as the title.
        canvas.drawText(headerText, titleX(textBounds), headerY(textBounds), paint);
    }


    /**
     * The baseline sits half the text height plus 5 dp below the top; a 10 px tall header at
     * density 2.0 gets y = 5 + 10 = 15.
     */
    private float headerY(Rect r) {
        int th = r.bottom - r.top;
        return (th / 2) + dpToPx(getContext(), 5);
    }

    /**
     * Centers horizontally with integer division: a tile 80 px wide and text 30 px wide give x =
     * 40 - 15 = 25.
     */
    private int titleX(Rect r) {
        int x = getWidth() / 2 - ((r.right - r.left) / 2);
        return x;
    }

    /**
     * The baseline sits half the text height plus 1 dp above the bottom; an 80 px tile, 12 px text
     * and density 2.0 give y = 80 - 6 - 2 = 72.
     */
    private int titleY(Rect r) {
        int rh = r.bottom - r.top;
        int gap = Math.round(dpToPx(getContext(), 1));
        int y = getHeight()-(rh/2)-gap;
        return y;
    }


    private int dayNumberX(Rect r) {
        int rw = r.right - r.left;
        int x = getWidth()/2 - (rw/2);
        return x;
    }


    /**
     * The baseline sits half the text height plus 1 dp below the center, putting the glyphs
     * roughly centered; an 80 px tile, 20 px text and density 2.0 give y = 40 + 10 + 2 = 52.
     */
    private int dayNumberY(Rect r) {
        int rh = r.bottom - r.top;
        int bg = Math.round(dpToPx(getContext(), 1));
        int y = getHeight()/2 + (rh/2) + bg;
        return y;
    }

    /**
     * The parent's measure specs are ignored: the superclass result is overwritten by a fixed 40
     * dp square, 80 by 80 px at density 2.0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int spec = Math.round(dpToPx(getContext(), 40));
        setMeasuredDimension(spec, spec);
    }


    public static float dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    /**
     * No redraw is requested here; the new text appears at the next draw of the view.
     */
    public void setContent(String headerText, String titleText, String dayNumber) {
        this.headerText = headerText;
        this.titleText = titleText;
        this.dayNumber = dayNumber;
        this.hasData = true;
    }
}
