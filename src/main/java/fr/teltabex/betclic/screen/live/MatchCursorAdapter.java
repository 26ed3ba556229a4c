/*
 * Shows one cell per cursor row in a competition phase match list. Column positions are looked up
 * by name whenever a cursor arrives, through the constructor or changeCursor, and checked at that
 * moment, so bindView and getItem can read by index. newView inflates a cell and caches its child
 * views in a holder stored as the view tag. bindView then fills that holder from the current row
 * and shows the highlighted-event image only when the adapter's competition phase id matches the
 * configured event.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Extends the CursorAdapter to display match cell in the competition phase
 * view. <br>
 */
public class MatchCursorAdapter extends CursorAdapter {
    /**
     * Kept to resolve sport icons in bindView.
     */
    private final Context mContext;

    /** The competition phase id */
    private final Integer mCompetitionPhaseId;

    /**
     * These positions are filled by refreshCursorColumnIndexes and can never be -1 once it
     * returns. If no cursor has been given yet, they keep Java's default of 0.
     */
    private int mMatchIdColumnIndex;

    private int mSportTypeColumnIndex;

    private int mCompetitionPhaseCaptionColumnIndex;

    private int mMatchDateTimeColumnIndex;

    private int mScoreColumnIndex;

    private int mMarketCaptionColumnIndex;

    /**
     * A null cursor is accepted, and the indexes are then set only when a non-null cursor reaches
     * changeCursor. A non-null cursor that lacks a required column throws IllegalArgumentException
     * right here.
     */
    public MatchCursorAdapter(final Context context, final Cursor cursor, final Integer competitionPhaseId) {
        // false turns off auto-requery, so the adapter does not requery the cursor by itself when
        // its content changes.
        super(context, cursor, false);

        mContext = context;
        mCompetitionPhaseId = competitionPhaseId;

        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Builds a new MatchBean from the row at position instead of returning the cursor, so a
     * non-null cursor is required. The phase id comes from the adapter, not the row. sportCaption
     * is optional: it is looked up by name on every call and left null when the cursor has no such
     * column.
     */
    @Override
    public Object getItem(final int position) {
        final Cursor cursor = getCursor();

        // This moves the shared cursor, so after the call it rests on the requested row.
        cursor.moveToPosition(position);

        final Integer matchId = cursor.getInt(mMatchIdColumnIndex);
        final Integer sportType = cursor.getInt(mSportTypeColumnIndex);
        final String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
        final String matchTime = cursor.getString(mSportTypeColumnIndex);
        MatchBean match = new MatchBean();
        match.matchId = matchId;
        match.sportId = sportType;
        match.competitionPhaseId = mCompetitionPhaseId;
        match.competitionPhaseCaption = competitionPhaseCaption;
        match.sportIdText = matchTime;
        final int sportCaptionIndex = cursor.getColumnIndex("sportCaption");
        match.sportCaption = sportCaptionIndex > -1 ? cursor.getString(sportCaptionIndex) : null;
        return match;
    }

    /**
     * Uses the row's match id as the item id, so ids follow matches rather than list positions.
     */
    @Override
    public long getItemId(final int position) {
        final Cursor cursor = getCursor();

        cursor.moveToPosition(position);

        return cursor.getLong(mMatchIdColumnIndex);
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * Every row reports the same view type, so any recycled cell can be rebound to any row. The
     * value must stay below the count returned by getViewTypeCount.
     */
    @Override
    public int getItemViewType(final int position) {
        return 5;
    }

    /**
     * Only inflates the cell and attaches its holder; CursorAdapter calls bindView right after to
     * fill it.
     */
    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_screen_match_cell, null);

        saveViewHolder(view);

        return view;
    }

    /**
     * The superclass swaps in the new cursor and closes the old one. Column positions are then
     * resolved again, because the new cursor's columns may sit elsewhere. A null cursor leaves the
     * previous indexes in place.
     */
    @Override
    public void changeCursor(final Cursor cursor) {
        super.changeCursor(cursor);

        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * getColumnIndex returns -1 for an unknown name, and each check below turns that into an
     * IllegalArgumentException. For example, a cursor with no liveCaption column passes the first
     * four checks and fails the fifth.
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {
        mMatchIdColumnIndex = cursor.getColumnIndex("id");
        mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
        mCompetitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        mScoreColumnIndex = cursor.getColumnIndex("liveCaption");
        mMarketCaptionColumnIndex = cursor.getColumnIndex("caption");

        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1,
                "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchDateTime.");
        Preconditions.checkArgument(mScoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
        Preconditions.checkArgument(mMarketCaptionColumnIndex > -1, "Cursor must contain marketCaption.");
    }

    /**
     * Save the ViewHolder into the view.
     */
    private MatchCellHolder saveViewHolder(final View view) {
        // One holder is built per inflated view. checkNotNull throws NullPointerException if the
        // layout lacks a checked child, so a layout mismatch fails when the cell is created rather
        // than during a later bind.
        final MatchCellHolder matchCellHolder = new MatchCellHolder();

        matchCellHolder.competitionPhaseLayout = (LinearLayout) view
                .findViewById(R.id.live_screen_match_cell_competition_phase_layout);
        // The phase image and text are searched inside the phase layout, so they must be its
        // descendants.
        matchCellHolder.competitionPhaseImage = (ImageView) matchCellHolder.competitionPhaseLayout
                .findViewById(R.id.competition_phase_image);
        matchCellHolder.competitionPhaseText = (TextView) matchCellHolder.competitionPhaseLayout
                .findViewById(R.id.competition_phase_text);
        matchCellHolder.matchTimeText = (TextView) view.findViewById(R.id.live_screen_match_cell_match_time_text);
        matchCellHolder.scoreText = (TextView) view.findViewById(R.id.live_screen_match_cell_score_text);
        matchCellHolder.matchCaptionText = (TextView) view.findViewById(R.id.live_screen_match_cell_match_caption_text);
        matchCellHolder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);

        Preconditions.checkNotNull(matchCellHolder.competitionPhaseLayout,
                "View must contain live_screen_match_cell_competition_phase_layout.");
        Preconditions.checkNotNull(matchCellHolder.competitionPhaseImage,
                "CompetitionPhaseLayout must contain competition_phase_image.");
        Preconditions.checkNotNull(matchCellHolder.competitionPhaseText,
                "CompetitionPhaseLayout must contain competition_phase_text.");
        Preconditions.checkNotNull(matchCellHolder.matchTimeText,
                "View must contain live_screen_match_cell_match_time_text.");
        Preconditions.checkNotNull(matchCellHolder.scoreText, "View must contain home_screen_match_cell_score_text.");
        Preconditions
                .checkNotNull(matchCellHolder.specialEventImage, "View must contain custom_image_special_event.");

        // Storing the holder as the tag lets retrieveViewHolder recover it whenever this view is
        // recycled.
        view.setTag(matchCellHolder);

        return matchCellHolder;
    }

    /**
     * Assumes the view was produced by newView; any other tag makes this cast fail.
     */
    private MatchCellHolder retrieveViewHolder(final View view) {
        return (MatchCellHolder) view.getTag();
    }

    /**
     * Reads all displayed values from the current row first, then writes the texts, the
     * visibility, the optional style and the event image, in that order, into the holder of a view
     * made by newView.
     */
    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        final Integer sportType = cursor.getInt(mSportTypeColumnIndex);
        // The icon may be null, in which case the image view is hidden below.
        Drawable icon = M.Sport.iconDrawable(sportType, M.Resolution.SMALL, mContext);

        // Competition phase caption
        final String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);

        // Match date time
        final Long matchDateTimeValue = cursor.getLong(mMatchDateTimeColumnIndex);
        String matchDateTimeCaption = null;
        if (matchDateTimeValue != null) {
            matchDateTimeCaption = FormatUtils.formatShortTime(matchDateTimeValue);
        }

        final String liveCaptionScore = cursor.getString(mScoreColumnIndex);

        // Market caption
        String marketCaption = cursor.getString(mMarketCaptionColumnIndex);

        final MatchCellHolder matchViewHolder = retrieveViewHolder(view);

        // Set content.
        matchViewHolder.competitionPhaseImage.setImageDrawable(icon);
        matchViewHolder.competitionPhaseText.setText(competitionPhaseCaption);
        matchViewHolder.matchTimeText.setText(matchDateTimeCaption);
        matchViewHolder.scoreText.setText(liveCaptionScore);
        matchViewHolder.matchCaptionText.setText(marketCaption);

        // Hide the views whose content is empty
        matchViewHolder.competitionPhaseImage.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        // Blank values hide their view. For example, a null or whitespace-only live caption hides
        // scoreText instead of leaving an empty field.
        matchViewHolder.competitionPhaseLayout.setVisibility(org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption) ? View.GONE
                : View.VISIBLE);
        matchViewHolder.matchTimeText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(matchDateTimeCaption) ? View.GONE
                : View.VISIBLE);
        matchViewHolder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(liveCaptionScore) ? View.GONE
                : View.VISIBLE);
        matchViewHolder.competitionPhaseLayout.setVisibility(View.GONE);

        // Alternate cell style
        if (GlobalSettingsManager.isAlternateStyle()) {
            matchViewHolder.scoreText.setTextColor(view.getResources().getColor(R.color.text_orange));
            matchViewHolder.matchCaptionText.setTextColor(view.getResources().getColor(R.color.solid_black));
            // setPadding takes pixels, so this adds a 10 px left inset only.
            matchViewHolder.matchCaptionText.setPadding(10, 0, 0, 0);
            matchViewHolder.matchTimeText.setTypeface(null, Typeface.BOLD);
        }

        final String specialEventImageLink = GlobalSettingsManager.getInstance()
                .getHighlightedEventMatchCellImageLink();
        final Integer specialEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        // The image is hidden on every bind first, so a recycled cell never keeps the event image
        // from an earlier row.
        matchViewHolder.specialEventImage.setVisibility(View.GONE);

        // Display the special event image if needed
        if ((specialEventId != null) && specialEventId.equals(mCompetitionPhaseId) && (specialEventImageLink != null)) {
            // Reached only when an event id exists, equals this adapter's phase id and has an
            // image link. For example, event id 12 shows the image for an adapter built with phase
            // 12 and keeps it hidden for phase 13.
            new ImageLoader(view).loadInto(specialEventImageLink, R.id.custom_image_special_event);
            matchViewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This static class gives a holder model 'ViewHolder' to use in the tag.
     * */
    private static class MatchCellHolder {
        /**
         * Child views found once in saveViewHolder and reused on every bind of the same cell.
         */
        LinearLayout competitionPhaseLayout;

        ImageView competitionPhaseImage;

        TextView competitionPhaseText;

        TextView matchTimeText;

        TextView scoreText;

        TextView matchCaptionText;

        ImageView specialEventImage;
    }
}
