/*
 * Shows a horizontal selector whose background curve is cut into equal clickable slices, with a
 * seek bar and a row of titles, and reports the chosen slice index to an IndexChangeListener.
 * setUpSliderSystemView must run first, because it builds the slices, titles, separator and seek
 * bar reference that the other methods use. Tapping a slice or releasing the seek bar thumb clears
 * every tint, tints the chosen slice and snaps the thumb to that slice's centre through
 * setSeekBarProgress, which also notifies the listener. A slice's tag equals its index in the
 * shared slice list.
 */
package fr.teltabex.betclic.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;

public class GenericSliderView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final static String System_3_bet_4 = "3/4";
    private final static String System_2_bet_4 = "2/4";
    private final static String System_2_bet_3 = "2/3";

    /**
     * Drawable that is cut into slices; it must be a bitmap drawable, since splitImage casts it to
     * BitmapDrawable.
     */
    private final static int sliderId = R.drawable.betting_slip_slider_curve;
    private final Context context;
    private final LinearLayout sliderLayout;
    /**
     * Slices in left-to-right order; null until setUpSliderSystemView runs, and replaced on each
     * call.
     */
    private ArrayList<ImageView> smallImages;
    private SeekBar seekBar;
    private IndexChangeListener sliderViewListener;

    public GenericSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflating with this view as root attaches the layout to it and returns the root, so
        // sliderLayout is the slider itself and later lookups search its inflated children.
        sliderLayout = (LinearLayout) inflate(this.context, R.layout.bettingslip_slider_layout, this);
    }

    /**
     * Rebuilds the slider for numberOfElement slices and selects the rightmost one. The count must
     * be positive, because splitImage divides by it; separator backgrounds exist only for 3 to 8,
     * and other counts keep the separator's current background.
     */
    public void setUpSliderSystemView(int numberOfElement) {

        ImageView bm = new ImageView(context);
        bm.setImageDrawable(getResources().getDrawable(sliderId));

        LinearLayout sliderImageContainer = (LinearLayout) sliderLayout.findViewById(R.id.image_container);
        // Removes slices from an earlier setup so repeated calls do not stack them.
        sliderImageContainer.removeAllViews();
        smallImages = splitImage(sliderImageContainer, bm, numberOfElement);

        // Must follow splitImage, since the title layout is chosen from the slice count.
        initSliderTitleView();

        FrameLayout separator = (FrameLayout) sliderLayout.findViewById(R.id.separator);
        switch (numberOfElement) {
            case 3:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_3_step_285x66);
                break;
            case 4:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_4_step_285x66);
                break;
            case 5:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_5_step_285x66);
                break;
            case 6:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_6_step_285x66);
                break;
            case 7:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_7_step_285x66);
                break;
            case 8:
                separator.setBackgroundResource(R.drawable.betting_slip_slider_separator_8_step_285x66);
                break;
        }

        seekBar = (SeekBar) sliderLayout.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        int indexEnd = smallImages.size() - 1;
        smallImages.get(indexEnd).setColorFilter(getResources().getColor(getBettingSlipSliderCurveColor()));

        // Starts on the last slice; because setSeekBarProgress notifies the listener, a listener
        // set before this call receives (n - 1, n - 1) at once.
        setSeekBarProgress(indexEnd);

    }

    /**
     * With 3 slices the titles are simple bet, 2/3 and combined; with 4 they are simple bet, 2/4,
     * 3/4 and combined; any other count gets only the two end titles. Each title has weight 1, so
     * with 5 or more slices the two titles each take half the width rather than one slice each.
     */
    private void initSliderTitleView() {

        LinearLayout titleContainer = (LinearLayout) sliderLayout.findViewById(R.id.title_container);
        titleContainer.removeAllViews();

        switch (smallImages.size()) {
            case 3:
                attachTitleView(titleContainer, generateLeftSliderTitle());
                attachTitleView(titleContainer, generateCenterSliderTitle(System_2_bet_3));
                attachTitleView(titleContainer, generateRightSliderTitle());
                break;
            case 4:
                attachTitleView(titleContainer, generateLeftSliderTitle());
                attachTitleView(titleContainer, generateCenterSliderTitle(System_2_bet_4));
                attachTitleView(titleContainer, generateCenterSliderTitle(System_3_bet_4));
                attachTitleView(titleContainer, generateRightSliderTitle());
                break;
            default:
                attachTitleView(titleContainer, generateLeftSliderTitle());
                attachTitleView(titleContainer, generateRightSliderTitle());
                break;
        }

    }

    private TextView generateRightSliderTitle() {
        TextView right = (TextView) LayoutInflater.from(context).inflate(R.layout.bettingslip_slider_right_text, null, false);
        right.setText(R.string.slider_classic_combined);
        right.setClickable(false);
        return right;
    }

    private TextView generateCenterSliderTitle(String slength) {
        TextView center = (TextView) LayoutInflater.from(context).inflate(R.layout.bettingslip_slider_center_text, null, false);
        center.setText(slength);
        return center;
    }

    private void attachTitleView(LinearLayout titleContainer, TextView left) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1.0f;
        titleContainer.addView(left, layoutParams);
    }

    private TextView generateLeftSliderTitle() {
        TextView left = (TextView) LayoutInflater.from(context).inflate(R.layout.bettingslip_slider_left_text, null, false);
        left.setText(R.string.slider_simple_bet);
        return left;
    }

    /**
     * Split the background image into clickable pieces.
     *
     * @return the created images
     */
    private ArrayList<ImageView> splitImage(LinearLayout linearLayout, ImageView image, int numberOfPieces) {
        ArrayList<ImageView> buttons = new ArrayList<ImageView>(numberOfPieces);
        Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
        bm = Bitmap.createScaledBitmap(bm, bm.getWidth(), bm.getHeight(), true);
        // Integer division drops the remainder: a 300 px wide bitmap in 7 pieces gives 42 px
        // slices starting at 0, 42, ..., 252, leaving the rightmost 6 px unused.
        int width = bm.getWidth() / numberOfPieces;

        int pos = 0;
        for (int count = 0; count < numberOfPieces; count++) {
            ImageView imageButton1 = new ImageView(context);
            imageButton1.setImageBitmap(Bitmap.createBitmap(bm, pos, 0, width, bm.getHeight()));
            imageButton1.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is the slice index that onClick reads back.
            imageButton1.setTag(count);
            imageButton1.setOnClickListener(this);
            buttons.add(imageButton1);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 gives every slice an equal share of the container width, and FIT_XY
            // stretches its bitmap to fill it.
            layoutParams.weight = 1.0f;
            linearLayout.addView(imageButton1, layoutParams);

            pos = pos + width;
        }

        return buttons;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();

        for (ImageView imageView : smallImages) {
            imageView.clearColorFilter();
        }

        smallImages.get(position).setColorFilter(getResources().getColor(getBettingSlipSliderCurveColor()));
        setSeekBarProgress(position);
    }

    private void setSeekBarProgress(int position) {
        // Each slice covers 100 / n of a 0 to 100 progress scale and the thumb goes to the slice
        // centre. With 4 slices the step is 25, so slice 0 gives round(12.5) = 13 and slice 3
        // gives round(87.5) = 88.
        float progress = (float) (100.0 / (smallImages.size() * 1.0));
        Log.d("View", "pos" + position + "progress" + progress);
        seekBar.setProgress((int) Math.round((position + 0.5) * progress));
        notifyListener(position);
    }

    private void notifyListener(int position) {
        if (sliderViewListener != null) {
            // The listener gets the selected index and the highest valid index, for example (2, 3)
            // with 4 slices.
            int maxPosition = smallImages.size() - 1;
            sliderViewListener.onSelectionChanged(position, maxPosition);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("View", "progress : " + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        for (ImageView imageView : smallImages) {
            imageView.clearColorFilter();
        }
        // Maps the released progress back to a slice: with 4 slices, progress 60 gives 240 / 100 =
        // 2. Progress 100 would give 4, one past the end, so it is clamped to the last slice.
        int imagePos = (seekBar.getProgress() * smallImages.size()) / 100;
        if (imagePos == smallImages.size()) {
            imagePos = smallImages.size() - 1;
        }

        Log.d("View", " onStopTrackingTouch progress : " + seekBar.getProgress() + " imagePos : " + imagePos);
        smallImages.get(imagePos).setColorFilter(getResources().getColor(getBettingSlipSliderCurveColor()));
        setSeekBarProgress(imagePos);
    }

    public IndexChangeListener getSliderViewListener() {
        return sliderViewListener;
    }

    public void setSliderViewListener(IndexChangeListener sliderViewListener) {
        this.sliderViewListener = sliderViewListener;
    }

    private int getBettingSlipSliderCurveColor() {
        // Returns a color resource id, which callers resolve with getColor; orange is chosen only
        // when appVersion is EXPEKT, red otherwise.
        return GlobalSettingsManager.AppVersion.EXPEKT == GlobalSettingsManager.appVersion ? R.color.betting_slider_background_orange_color : R.color.betting_slider_background_red_color;

    }
}
