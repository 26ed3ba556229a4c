/*
 * Binds the rows of a cursor of competition phases for one sport to list cells. Each cell shows
 * the phase caption. For the phase whose id matches the highlighted event id in the global
 * settings, the cell also shows a banner image and an optional custom text color. Column positions
 * are looked up by name once per cursor and cached in fields, so every read in getItem, getItemId
 * and bindView depends on the constructor or changeCursor having run with that cursor. The
 * highlight image comes from the image loader's cache when present; otherwise it is downloaded and
 * applied later by a callback that holds the image view only weakly.
 */
package fr.teltabex.betclic.screen.sports;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.BitmapUtils;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.screen.ui.model.CompetitionPhaseBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.lang.ref.WeakReference;

/**
 * Adapter for competition phase
 */
public class CompetitionPhaseAdapter extends CursorAdapter {

    /**
     * Holds the column index of "sportId" in the current cursor, not a sport id itself; it is set
     * together with the other indexes in refreshCursorColumnIndexes.
     */
    private int mSportId;

    /**
     * Keeps a cell's two child views in the view's tag so bindView does not search the view tree
     * on every rebind.
     */
    private static class ViewHolder {
        TextView captionView;
        ImageView imageView;
    }

    /**
     * Column index of "competitionPhaseId"; it stays at its default of 0 until a non-null cursor
     * has been seen.
     */
    private int mCompetitionPhaseIdColumnIndex;

    private int mCaptionColumnIndex;

    /**
     * Passes false so the adapter does not requery on content changes; with a null cursor the
     * column indexes stay unset until changeCursor supplies one.
     */
    public CompetitionPhaseAdapter(Context context, Cursor c) {
        super(context, c, false);
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }
    }

    /**
     * Builds a fresh bean from the row at position by moving the shared cursor, which also changes
     * the position other readers of that cursor see.
     */
    @Override
    public Object getItem(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        Integer value = cursor.getInt(mCompetitionPhaseIdColumnIndex);
        Integer value2 = cursor.getInt(mSportId);
        String value3 = cursor.getString(mCaptionColumnIndex);
        CompetitionPhaseBean competitionPhaseBean = new CompetitionPhaseBean();
        competitionPhaseBean.competitionPhaseId = value;
        competitionPhaseBean.competitionPhaseCaption = value3;
        competitionPhaseBean.sportId= value2;
        return competitionPhaseBean;
    }

    /**
     * Uses the phase id as the row id, so the child click listener receives the phase id as its id
     * argument.
     */
    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getInt(mCompetitionPhaseIdColumnIndex);
    }

    /**
     * Declares 45 view types while getItemViewType returns 0 for every position, so cells are only
     * ever recycled within type 0.
     */
    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Re-reads the column indexes after the swap so they match the new cursor's layout; a null
     * cursor leaves the old indexes in place.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * getColumnIndex returns -1 for a missing column, and the checks then throw
     * IllegalArgumentException, so a cursor lacking any of the three columns is rejected at
     * construction or swap time.
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {
        mCompetitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        mCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        mSportId = cursor.getColumnIndex("sportId");
        Preconditions.checkArgument(mCompetitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(mCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(mSportId > -1, "Cursor must contain mCompetitionPhaseSportId.");

    }

    /**
     * Fills a recycled or new cell from the cursor's current row, adding the highlight image and
     * color only for the highlighted phase.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder vh = retrieveViewHolder(view);
        final String caption = cursor.getString(mCaptionColumnIndex);
        final Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
        final GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        final Integer specialEventCompetitionPhase = globalSettingsManager.getHighlightedEventId();
        final String specialEventCellTextColor = globalSettingsManager.getSportListEventCellTextColor();

        // Resets the image and text color first, because a recycled cell may still carry the
        // highlight state from a previous row.
        vh.imageView.setVisibility(View.INVISIBLE);
        vh.captionView.setTextColor(view.getResources().getColor(R.color.solid_black));
        // Highlighting is off when the settings return no id; otherwise, with a highlighted id of
        // 12, only the row whose phase id is 12 gets the image.
        if (specialEventCompetitionPhase != null && competitionPhaseId.equals(specialEventCompetitionPhase)) {
            view.requestLayout();
            final ImageLoader imageLoader = new ImageLoader(view);
            final Bitmap specialBitmap = imageLoader.getCachedBitmap(globalSettingsManager.getHighlightedEventSportListImageLink());
            // Chooses the target height in this order: the laid-out height, then the measured
            // height, then 50 dp in pixels. For example, the fallback gives 100 px on a screen
            // with density 2.0.
            int height = view.getHeight();

            if (height == 0) {
                height = view.getMeasuredHeight();
                if (height == 0) {
                    height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, view.getResources().getDisplayMetrics()));
                }
            }
            // A cached bitmap is scaled and set at once; otherwise the download callback scales
            // the result to the same height when it arrives.
            if (specialBitmap != null) {
                processAndSetBitmap(specialBitmap, vh.imageView, height);
            } else {
                final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(height, vh.imageView);
                imageLoader.downloadBitmap(globalSettingsManager.getHighlightedEventSportListImageLink(), imageLoadCallback);
            }
            // The image view becomes visible before any download finishes, so until then it shows
            // whatever drawable it already held.
            vh.imageView.setVisibility(View.VISIBLE);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            if (specialEventCellTextColor != null && !TextUtils.isEmpty(specialEventCellTextColor)) {
                vh.captionView.setTextColor(Color.parseColor(specialEventCellTextColor));
            }
        }
        vh.captionView.setText(caption);

    }

    /**
     * ScaleType.MATRIX with the default matrix draws the scaled bitmap at its own size from the
     * top-left corner, so the height chosen in bindView decides the displayed size.
     */
    private void processAndSetBitmap(Bitmap specialBitmap, ImageView imageView, int height) {
        final Bitmap scaledBitmap = BitmapUtils.scaleToHeight(specialBitmap, height);
        imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), scaledBitmap));
        imageView.setScaleType(ScaleType.MATRIX);
    }

    /**
     * Inflates with no parent and stores the holder in the tag right away, so every view bindView
     * receives already has one.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.default_cell, null);
        saveViewHolder(view);
        return view;
    }

    private ViewHolder saveViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.captionView = (TextView) view.findViewById(R.id.default_cell_text);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.special_event_image);
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Expects a view created by newView; a view without the holder tag would yield null.
     */
    private ViewHolder retrieveViewHolder(View view) {
        return (ViewHolder) view.getTag();
    }

    /**
     * Callback when the image is downloaded
     */
    private static class ImageLoadCallback extends AjaxCallback<Bitmap> {

        /**
         * A weak reference lets a pending download avoid keeping the cell alive; once the view is
         * collected, the result is dropped.
         */
        private final WeakReference<ImageView> imageRef;

        /**
         * Height in pixels computed by bindView when the download was requested.
         */
        private final int targetSize;

        public ImageLoadCallback(final int targetSize, final ImageView imageView) {
            this.imageRef = new WeakReference<ImageView>(imageView);
            this.targetSize = targetSize;
        }

        @Override
        public void callback(String url, Bitmap bitmap, AjaxStatus status) {
            onBitmapLoaded(url, bitmap, status);
        }

        /**
         * Ignores a failed download that gives a null bitmap, and a view that has already been
         * collected.
         */
        public void onBitmapLoaded(String url, Bitmap bitmap, AjaxStatus status) {
            if (bitmap == null || imageRef == null || imageRef.get() == null) {
                return;
            }
            applyScaledBitmap(bitmap, imageRef.get(), targetSize);
        }

        /**
         * Applies the same scaling and scale type as processAndSetBitmap, so cached and downloaded
         * images look alike.
         */
        private void applyScaledBitmap(Bitmap bitmap, ImageView imageView, int targetSize) {
            final Bitmap scaledBitmap = BitmapUtils.scaleToHeight(bitmap, targetSize);
            imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), scaledBitmap));
            imageView.setScaleType(ScaleType.MATRIX);
        }
    }

}
