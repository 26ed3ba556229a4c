/*
 * Binds calendar match rows from a database Cursor into list cells that show a sport icon, a
 * "sport, phase" caption, a start time, a live score and a highlighted-event banner. Column
 * positions are looked up once per cursor by refreshCursorColumnIndexes, called from the
 * constructor and from changeCursor, and are then reused by getItem, getItemId and bindView.
 * newView inflates the cell and caches its child views in a ViewHolder stored as the view tag.
 * bindView reads that holder back on every bind, including for recycled cells. The highlighted
 * event comes from GlobalSettingsManager and is compared with each row's competition phase id.
 */
package fr.teltabex.betclic.screen.calendar.adapters;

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

import org.apache.commons.lang.StringUtils;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.model.M;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

public class CalendarMatchCursorAdapter extends CursorAdapter {

	/**
	 * Kept separately from the base class context and used in bindView to resolve the sport icon.
	 */
	private final Context mContext;
	/**
	 * Column indexes for the current cursor. They stay 0 until a non-null cursor is seen, and they
	 * are recomputed whenever the cursor changes because a new query may order its columns
	 * differently.
	 */
	private int mMatchIdColumnIndex;
	private int mSportTypeColumnIndex;
	private int matchCaptionColumnIndex;
	private int mCompetitionPhaseCaptionColumnIndex;
	private int mMatchDateTimeColumnIndex;
	private int mScoreColumnIndex;
	private int mCompetitionPhaseIdColumnIndex;
	private int mSportCaptionColumnIndex;
	public CalendarMatchCursorAdapter(Context context, Cursor cursor) {
		// Passing false turns off automatic requery, so the cursor is only replaced through
		// changeCursor.
		super(context, cursor, false);
		mContext = context;
		// A null cursor skips the index lookup, so the columns are resolved on the first non-null
		// changeCursor.
		if (cursor != null)
			refreshCursorColumnIndexes(cursor);
	}


	@Override
	public Object getItem(int position) {
		// Moving the shared cursor here changes its current row for any other reader of the same
		// cursor.
		Cursor c = getCursor();

		// Move to the Cursor row we are interested in
		c.moveToPosition(position);
		// Fills the bean from the row's columns through the cached indexes.
		MatchBean matchBean = new MatchBean();
		matchBean.matchId = c.getInt(mMatchIdColumnIndex);
		matchBean.competitionPhaseId=c.getInt(mCompetitionPhaseIdColumnIndex);
		matchBean.sportId=c.getInt(mSportTypeColumnIndex);
		matchBean.matchCaption=c.getString(mCompetitionPhaseCaptionColumnIndex);
		matchBean.matchDate=c.getString(mSportCaptionColumnIndex);
		return matchBean;

	}

	@Override
	public long getItemId(int position) {
		Cursor c = getCursor();

		// Move to the Cursor row we are interested in
		c.moveToPosition(position);

		// The match id column doubles as the stable row id, so a row with id 1234 reports item id
		// 1234.
		return c.getLong(mMatchIdColumnIndex);
	}

	@Override
	public int getViewTypeCount() {
		// Every row reports view type 5 from getItemViewType, which is valid because a view type
		// must be below this count.
		return 45;
	}

	@Override
	public int getItemViewType(int position) {
		return 5;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.calendar_screen_live_match_cell, null);
		// Caches the child views on the new cell so bindView does no lookups.
		saveViewHolder(view);
		return view;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// The base call swaps in the new cursor first, and the index refresh then reads that
		// cursor's columns.
		super.changeCursor(cursor);
		if (cursor != null)
			refreshCursorColumnIndexes(cursor);
	}

	/**
	 * Looks up every child view that bindView writes to. If the inflated layout lacks one of them,
	 * it fails at once with a NullPointerException naming the missing id.
	 */
	private ViewHolder saveViewHolder(View view) {
		// View lookup cache
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.competitionPhaseLayout = (LinearLayout) view
				.findViewById(R.id.calendar_competition_phase_layout);
		viewHolder.competitionPhaseImage = (ImageView) view
				.findViewById(R.id.competition_phase_image);
		viewHolder.competitionPhaseText = (TextView) view
				.findViewById(R.id.competition_phase_text);
		viewHolder.matchTime = (TextView) view
				.findViewById(R.id.calendar_screen_match_time_text);
		viewHolder.score = (TextView) view
				.findViewById(R.id.calendar_screen_match_cell_score_text);
		viewHolder.matchCaption = (TextView) view.findViewById(R.id.calendar_screen_match_cell_match_caption_text);
		viewHolder.specialEvent = (ImageView) view.findViewById(R.id.custom_image_special_event);
		Preconditions.checkNotNull(viewHolder.competitionPhaseLayout,
				"View must contain calendar_screen_match_cell_competition_phase_layout.");
		Preconditions
		.checkNotNull(viewHolder.competitionPhaseImage,
				"CompetitionPhaseLayout must contain competition_phase_image.");
		Preconditions
		.checkNotNull(viewHolder.competitionPhaseText,
				"CompetitionPhaseLayout must contain competition_phase_text.");
		Preconditions.checkNotNull(viewHolder.matchTime,
				"View must contain calendar_screen_match_cell_match_time_text.");
		Preconditions.checkNotNull(viewHolder.score,
				"View must contain home_screen_match_cell_score_text.");
		Preconditions.checkNotNull(viewHolder.matchCaption,
				"View must contains matchCaption TextView.");
		Preconditions.checkNotNull(viewHolder.specialEvent,
				"View must contains specialEvent ImageView.");
		// Store layout cache in the view
		view.setTag(viewHolder);
		return viewHolder;
	}

	/**
	 * Returns the holder stored by saveViewHolder; a view not created by newView has no holder in
	 * its tag.
	 */
	private ViewHolder retrieveViewHolder(View view) {
		return (ViewHolder) view.getTag();
	}

	/**
	 * Per-cell cache of the child views, filled once in saveViewHolder.
	 */
	private static class ViewHolder {
		LinearLayout competitionPhaseLayout;
		ImageView competitionPhaseImage;
		TextView competitionPhaseText;

		TextView matchTime;

		TextView score;

		TextView matchCaption;
		ImageView specialEvent;
	}

	/**
	 * getColumnIndex returns -1 for an absent column, so each checkArgument below turns a missing
	 * column into an IllegalArgumentException when the cursor is set rather than a failure during
	 * bind.
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		mMatchIdColumnIndex = cursor.getColumnIndex("id");
		mSportTypeColumnIndex = cursor.getColumnIndex("sportId");
		mCompetitionPhaseCaptionColumnIndex = cursor
				.getColumnIndex("competitionPhaseCaption");
		matchCaptionColumnIndex=cursor.getColumnIndex("caption");
		mMatchDateTimeColumnIndex = cursor
				.getColumnIndex("dateTime");
		mScoreColumnIndex = cursor
				.getColumnIndex("liveCaption");
		mSportCaptionColumnIndex=cursor.getColumnIndex("sportCaption");
		mCompetitionPhaseIdColumnIndex=cursor.getColumnIndex("competitionPhaseId");
		Preconditions.checkArgument(mMatchIdColumnIndex > -1,
				"Cursor must contain matchId.");

		Preconditions.checkArgument(mSportTypeColumnIndex > -1,
				"Cursor must contain sportType.");

		Preconditions.checkArgument(mCompetitionPhaseCaptionColumnIndex > -1,
				"Cursor must contain competitionPhaseCaption.");
		Preconditions.checkArgument(mCompetitionPhaseIdColumnIndex > -1,
				"Cursor must contain mCompetitionPhaseId.");

		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1,
				"Cursor must contain matchDateTime.");

		Preconditions.checkArgument(mScoreColumnIndex > -1,
				"Cursor must contain matchLiveCaption.");
		Preconditions.checkNotNull(mSportCaptionColumnIndex>-1," sportCaption must- not be null.");
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// The sport id selects the small icon; when no drawable comes back, the icon is hidden
		// further down.
		int matchType = cursor.getInt(mSportTypeColumnIndex);
		Drawable matchIcon = M.Sport.iconDrawable(matchType, M.Resolution.SMALL, mContext);
		String competitionPhaseTitle = cursor
				.getString(mCompetitionPhaseCaptionColumnIndex);

		Long matchDate = cursor.getLong(mMatchDateTimeColumnIndex);
		// The long read from the dateTime column is turned into a short time string by
		// FormatUtils.formatShortTime.
		String matchTime = matchDate != null ? FormatUtils.formatShortTime(matchDate)
				: null;

		String matchScore = cursor.getString(mScoreColumnIndex);
		String sportCaption=cursor.getString(mSportCaptionColumnIndex);
		String matchCaption=cursor.getString(matchCaptionColumnIndex);
		//spacial Event
		Integer competitionPhaseId=cursor.getInt(mCompetitionPhaseIdColumnIndex);
		// Joins the sport caption and the phase title with ", ". For example, "Tennis" and "Final"
		// give "Tennis, Final", a null sport caption gives "Final", and a blank title leaves just
		// "Tennis".
		StringBuffer phaseExpandLeft=new StringBuffer();
		if(sportCaption!=null)
			phaseExpandLeft.append(sportCaption);
		if(!StringUtils.isBlank(competitionPhaseTitle)){
			if(phaseExpandLeft.length()>0)
				phaseExpandLeft.append(", ");
			phaseExpandLeft.append(competitionPhaseTitle);
		}

		ViewHolder viewHolder = retrieveViewHolder(view);

		viewHolder.matchCaption.setText(matchCaption);
		viewHolder.competitionPhaseImage.setImageDrawable(matchIcon);
		viewHolder.competitionPhaseText.setText(phaseExpandLeft);
		viewHolder.matchTime.setText(matchTime);
		viewHolder.score.setText(matchScore);

		// Each optional part is set to GONE when empty so it takes no space. The phase layout is
		// hidden whenever the phase title is blank, even if a sport caption was appended.
		viewHolder.competitionPhaseImage
				.setVisibility(matchIcon != null ? View.VISIBLE : View.GONE);
		viewHolder.competitionPhaseLayout
				.setVisibility(StringUtils.isBlank(competitionPhaseTitle) ? View.GONE
						: View.VISIBLE);

		viewHolder.matchTime
				.setVisibility(StringUtils.isBlank(matchTime) ? View.GONE
						: View.VISIBLE);

		viewHolder.score
				.setVisibility(StringUtils.isBlank(matchScore) ? View.GONE
						: View.VISIBLE);
		//set the highlighted event
		String highlightedBackgrounfImagUrl = GlobalSettingsManager.getInstance().getHighlightedEventImageUrl();
        Integer highlightedEventId = GlobalSettingsManager.getInstance().getHighlightedEventId();
        // The banner is reset to GONE first because cells are recycled and an earlier row may have
        // shown it. It is shown again only when a highlighted id and an image URL are both
        // configured and this row's competition phase id matches, for example id 42 against
        // highlighted id 42.
        viewHolder.specialEvent.setVisibility(View.GONE);
        if(highlightedEventId!=null&&competitionPhaseId.equals(highlightedEventId)&&highlightedBackgrounfImagUrl!=null){
            // ImageLoader is given the cell and the banner's view id, and loads the configured URL
            // into that image.
            ImageLoader loader = new ImageLoader(view);
            loader.loadInto(highlightedBackgrounfImagUrl, R.id.custom_image_special_event);
            viewHolder.specialEvent.setVisibility(View.VISIBLE);
        }
	}
}
