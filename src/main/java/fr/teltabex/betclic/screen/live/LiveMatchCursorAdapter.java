/*
 * Binds rows of a live match cursor to list cells showing a sport icon, a formatted time, a match
 * caption and score text. As in the market adapter, column positions are cached by name in
 * refreshCursorColumnIndexes, which runs from the constructor and after each cursor swap. getItem,
 * getItemId and bindView all read through those indexes. newView inflates a cell and stores a
 * MatchViewHolder in its tag; bindView fills that holder and hides each view whose value is
 * missing or blank. The highlighted-event banner follows the same settings check as the market
 * cells.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.database.Cursor;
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
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class LiveMatchCursorAdapter extends CursorAdapter {

    /**
     * Cached positions of the named columns in the current cursor; Java sets them to 0 until a
     * non-null cursor has been seen.
     */
    private int mMatchIdColumnIndex;
    private int mSportTypeColumnIndex;
    private int mSportCaptionColumnIndex;
    private int mCompetitionPhaseIdColumnIndex;
    private int mCompetitionPhaseCaptionColumnIndex;
    private int mScoreColumnIndex;
    private int mMatchDateTimeColumnIndex;
    private int mMatchCaptionColumnIndex;

    public LiveMatchCursorAdapter(Context context, Cursor c) {
        // Passing false selects content-observer notification instead of auto-requery. A null
        // cursor skips the index lookup until changeCursor brings one.
        super(context, c, false);
        if (c != null) {
            refreshCursorColumnIndexes(c);
        }

    }

    @Override
    public Object getItem(int position) {
        // Seeks the adapter's cursor to position and copies ids and captions from that row into a
        // new MatchBean, leaving the cursor at that row.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        Integer matchId = cursor.getInt(mMatchIdColumnIndex);
        Integer sportId = cursor.getInt(mSportTypeColumnIndex);
        String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
        Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
        String sportCaption = cursor.getString(mSportCaptionColumnIndex);
        MatchBean matchBean = new MatchBean();
        matchBean.matchId = matchId;
        matchBean.sportId = sportId;
        matchBean.matchCaption = competitionPhaseCaption;
        matchBean.competitionPhaseId = competitionPhaseId;
        matchBean.matchDate = sportCaption;
        return matchBean;
    }

    @Override
    public long getItemId(int position) {
        // The id column is read as a long and used directly as the row id; match 98 gives 98L.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getLong(mMatchIdColumnIndex);
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.live_screen_match_cell, null);
        saveViewHolder(view);
        return view;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Finds each child once. The phase image and text are searched inside the phase layout, and
     * the checks throw NullPointerException naming the id a layout lacks. The holder is stored as
     * the tag that retrieveViewHolder reads back.
     */
    private MatchViewHolder saveViewHolder(View view) {

        MatchViewHolder matchViewHolder = new MatchViewHolder();

        matchViewHolder.competitionPhaseLayout = (LinearLayout) view.findViewById(R.id.live_screen_match_cell_competition_phase_layout);
        matchViewHolder.competitionPhaseImage = (ImageView) matchViewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
        matchViewHolder.competitionPhaseText = (TextView) matchViewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);
        matchViewHolder.matchTimeText = (TextView) view.findViewById(R.id.live_screen_match_cell_match_time_text);
        matchViewHolder.matchCaptionText = (TextView) view.findViewById(R.id.live_screen_match_cell_match_caption_text);
        matchViewHolder.scoreText = (TextView) view.findViewById(R.id.live_screen_match_cell_score_text);
        matchViewHolder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);

        Preconditions.checkNotNull(matchViewHolder.competitionPhaseLayout, "View must contain live_screen_match_cell_competition_phase_layout.");
        Preconditions.checkNotNull(matchViewHolder.competitionPhaseImage, "CompetitionPhaseLayout must contain competition_phase_image.");
        Preconditions.checkNotNull(matchViewHolder.competitionPhaseText, "CompetitionPhaseLayout must contain competition_phase_text.");
        Preconditions.checkNotNull(matchViewHolder.matchTimeText, "View must contain live_screen_match_cell_match_time_text.");
        Preconditions.checkNotNull(matchViewHolder.scoreText, "View must contain home_screen_match_cell_score_text.");
        Preconditions.checkNotNull(matchViewHolder.specialEventImage, "View must contain custom_image_special_event.");

        view.setTag(matchViewHolder);

        return matchViewHolder;
    }

    private MatchViewHolder retrieveViewHolder(View view) {
        return (MatchViewHolder) view.getTag();
    }

    private static class MatchViewHolder {
        LinearLayout competitionPhaseLayout;
        ImageView competitionPhaseImage;
        TextView competitionPhaseText;
        TextView matchTimeText;
        TextView matchCaptionText;
        TextView scoreText;
        ImageView specialEventImage;
    }

    /**
     * All eight looked-up columns are required, and the first one missing throws
     * IllegalArgumentException. The score text in cells comes from the liveCaption column.
     */
    private void refreshCursorColumnIndexes(Cursor cursor) {

        mMatchIdColumnIndex = cursor.getColumnIndex("id");
        mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
        mSportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
        mCompetitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        mCompetitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
        mScoreColumnIndex = cursor.getColumnIndex("liveCaption");
        mMatchCaptionColumnIndex = cursor.getColumnIndex("caption");

        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mSportTypeColumnIndex > -1, "Cursor must contain sportType.");
        Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchDateTime.");
        Preconditions.checkArgument(mScoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
        Preconditions.checkArgument(mSportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
        Preconditions.checkArgument(mCompetitionPhaseIdColumnIndex > -1, "Cursor must contain mCompetitionPhaseIdColumnIndex.");
        Preconditions.checkArgument(mMatchCaptionColumnIndex > -1, "Cursor must contain match Caption.");
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Computed up front because whether it is null also decides the image visibility further
        // down.
        final Drawable iconDrawable = M.Sport.iconDrawable(cursor.getInt(mSportTypeColumnIndex), M.Resolution.SMALL, context);
        final String competitionPhaseCaption = cursor.getString(mCompetitionPhaseCaptionColumnIndex);
        String matchTime;

        Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
        if (matchDateTime != null) {
            // The stored date-time goes through FormatUtils.formatShortTime, and a blank result
            // hides the time view.
            matchTime = FormatUtils.formatShortTime(matchDateTime);
        } else {
            matchTime = null;
        }

        String score = cursor.getString(mScoreColumnIndex);
        String matchCaption = cursor.getString(mMatchCaptionColumnIndex);
        Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);

        MatchViewHolder matchViewHolder = retrieveViewHolder(view);
        matchViewHolder.competitionPhaseImage.setImageDrawable(iconDrawable);
        matchViewHolder.competitionPhaseText.setText(competitionPhaseCaption);
        matchViewHolder.matchTimeText.setText(matchTime);
        matchViewHolder.scoreText.setText(score);

        // The icon is hidden when no drawable came back. The time and score views are hidden when
        // StringUtils.isBlank is true, which covers null, empty and whitespace-only text: a score
        // of "2-1" shows, while " " hides the view.
        matchViewHolder.competitionPhaseImage.setVisibility(iconDrawable != null ? View.VISIBLE : View.GONE);
        matchViewHolder.competitionPhaseLayout.setVisibility(org.apache.commons.lang.StringUtils.isBlank(competitionPhaseCaption) ? View.GONE : View.VISIBLE);
        matchViewHolder.matchTimeText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(matchTime) ? View.GONE : View.VISIBLE);
        matchViewHolder.matchCaptionText.setText(matchCaption);
        matchViewHolder.scoreText.setVisibility(org.apache.commons.lang.StringUtils.isBlank(score) ? View.GONE : View.VISIBLE);

        // The competition phase header is always hidden in live match cells.
        matchViewHolder.competitionPhaseLayout.setVisibility(View.GONE);

        // Highlight settings are read on every bind, so new values show up the next time a cell is
        // bound.
        String highlightedEventImageLink = GlobalSettingsManager.getInstance().getHighlightedEventMatchCellImageLink();
        Integer highlightedEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        // Hidden first because the cell may come from a highlighted row. It is shown only when the
        // settings id equals this row's competitionPhaseId and an image link is set.
        matchViewHolder.specialEventImage.setVisibility(View.GONE);
        if (highlightedEventId != null && highlightedEventId.equals(competitionPhaseId) && highlightedEventImageLink != null) {
            // A new ImageLoader is created per bind, given this cell, and loads the link into the
            // view with id custom_image_special_event.
            ImageLoader imageLoader = new ImageLoader(view);
            imageLoader.loadInto(highlightedEventImageLink, R.id.custom_image_special_event);
            matchViewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }


    }
}
