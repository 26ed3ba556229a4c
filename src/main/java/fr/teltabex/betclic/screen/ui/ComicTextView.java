/*
 * TextView whose three constructors all replace the typeface with a font loaded from the app
 * assets at "font/the_great_escape.ttf". The font is applied after the superclass constructor, so
 * it overrides any typeface set through XML attributes, and each new view loads the font file
 * again.
 */
package fr.teltabex.betclic.screen.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class ComicTextView extends TextView {

    public ComicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyComicFont();
    }

    public ComicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyComicFont();
    }

    public ComicTextView(Context context) {
        super(context);
        applyComicFont();
    }

    private void applyComicFont() {
        setTypeface(
                Typeface.createFromAsset(
                        getResources().getAssets(),
                        "font/the_great_escape.ttf"
                )
        );
    }
}
