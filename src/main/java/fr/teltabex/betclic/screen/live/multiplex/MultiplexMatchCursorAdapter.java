/*
 * Binds rows of a match cursor to horizontal multiplex list cells and switches each cell between a
 * live layout (score, market caption, selections) and a pre-live layout (time to start,
 * competition caption). Column indexes are looked up once per cursor in
 * refreshCursorColumnIndexes, which the constructor and changeCursor call, and bindView and
 * getItem read columns through those cached indexes, so a cursor must pass through one of them
 * before rows are bound. newView inflates a cell, caches its child views in a ViewHolder stored as
 * the view tag, and attaches three click listeners that are shared by all cells. bindView then
 * takes the holder back from the tag and fills it. getItem and getItemId choose the match id
 * column from the status column.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.image.ImageLoader;
import fr.teltabex.betclic.screen.MultipleSelectionsViewForMultiplex;
import fr.teltabex.betclic.screen.TimeView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;
import fr.teltabex.betclic.screen.ui.model.SelectionBean;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The CursorAdapter base class moves the cursor to the row before calling bindView, and it calls
 * newView only when there is no recycled view to reuse.
 */
public class MultiplexMatchCursorAdapter extends CursorAdapter {

	static final String TAG = MultiplexMatchCursorAdapter.class.getSimpleName();

	final ScreenNavigator mActivity;

	/**
	 * The three listeners are built once in the constructor, each holding this adapter, and the
	 * same instances are attached to every cell in newView.
	 */
	View.OnClickListener mLiveMatchClickListener;
	View.OnClickListener mMatchClickListener;
	View.OnClickListener mSelectionClicListener;

	// ////////////////////////////////////////////////////////////////////////////////
	// //////////////////////////// CURSOR COLUMN INDEXES ///////////////////////////
	// ////////////////////////////////////////////////////////////////////////////////
	private int marketIdColumnIndex;
	/**
	 * Each index is the result of Cursor.getColumnIndex, so it is -1 when the column is absent.
	 * Only nine of these are checked in refreshCursorColumnIndexes: linkedMatchId, status,
	 * caption, beginTime and the nine selection columns may be -1 without any error at lookup
	 * time.
	 */
	private int marketCaptionColumnIndex;
	private int matchIdColumnIndex;
	private int linkedMatchIdColumnIndex;
	private int mMatchDateTimeColumnIndex;
	private int scoreColumnIndex;
	private int sportTypeColumnIndex;
	private int sportCaptionColumnIndex;
	private int matchCaptionColumnIndex;
	private int competitionPhaseIdColumnIndex;
	private int competitionPhaseCaptionColumnIndex;
	private int statusColumnIndex;
	private int selection1CaptionColumnIndex;
	private int selection2CaptionColumnIndex;
	private int selection3CaptionColumnIndex;
	private int selection1IdColumnIndex;
	private int selection2IdColumnIndex;
	private int selection3IdColumnIndex;
	private int selection1OddColumnIndex;
	private int selection2OddColumnIndex;
	private int selection3OddColumnIndex;
	private int beginTimeColumnIndex;
	
	/**
	 * Written by bindView for each row it binds and read there and in newView's log, so it holds
	 * the live state of the last row bound, not of the row whose view is being created.
	 */
	private boolean isliveMatch;
	
	/**
	 * Passing false turns off auto-requery. With a null cursor the column indexes stay at their
	 * default 0 until changeCursor receives a non-null cursor.
	 */
	public MultiplexMatchCursorAdapter(ScreenNavigator activity, Cursor cursor) {
		super(activity.getContext(), cursor, false); // no auto-requery
		this.mActivity = activity;

		mLiveMatchClickListener = new MultiplexMatchClickListener(this);
		mMatchClickListener = new MultiplexMatchMarketsClickListener(this);
		mSelectionClicListener = new MultiplexSelectionClickListener(this);

		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
	}

	/**
	 * Moves the shared cursor to the position as a side effect and returns a new MatchBean on each
	 * call. Example: a status of 2 counts as live and reads the "id" column, while a status of 0
	 * reads "linkedMatchId".
	 */
	@Override
	public Object getItem(int position) {
		Cursor match = getCursor();
		match.moveToPosition(position);

		int status = Integer.valueOf(match.getInt(statusColumnIndex));
		// Any nonzero status, negative values included, counts as live.
		boolean isLive = (status == 0) ? false : true;

		// get match id, use linkedMatchId if not a live match
		Integer matchId;
		if (isLive) {
			matchId = Integer.valueOf(match.getInt(matchIdColumnIndex));
		} else {
			matchId = Integer.valueOf(match.getInt(linkedMatchIdColumnIndex));
		}
    	
		Integer sportId = match.getInt(sportTypeColumnIndex);
		Integer competitionPhaseId = match.getInt(competitionPhaseIdColumnIndex);
    	String competitionCaption = match.getString(competitionPhaseCaptionColumnIndex);
    	String sportCaption = match.getString(sportCaptionColumnIndex);
    	
    	MatchBean matchBean = new MatchBean();
    	matchBean.matchId = matchId;
    	matchBean.sportId = sportId;
    	matchBean.competitionPhaseId = competitionPhaseId;
    	matchBean.competitionPhaseCaption = competitionCaption;
    	matchBean.sportCaption = sportCaption;

		return matchBean;
	}

	/**
	 * Uses the same id rule as getItem, so item ids are match ids, and two rows with the same
	 * match id get the same item id.
	 */
	@Override
	public long getItemId(int position) {
		Cursor match = getCursor();
		match.moveToPosition(position);
		int status = Integer.valueOf(match.getInt(statusColumnIndex));
		boolean isLive = (status == 0) ? false : true;

		// get match id, use linkedMatchId if not a live match
		Integer matchId;
		if (isLive) {
			matchId = Integer.valueOf(match.getInt(matchIdColumnIndex));
		} else {
			matchId = Integer.valueOf(match.getInt(linkedMatchIdColumnIndex));
		}

		return matchId.longValue();
	}

	/**
	 * Every position reports type 6, which is below the count of 45 that getViewTypeCount returns,
	 * so all rows share one pool of recycled views.
	 */
	@Override
	public int getItemViewType(final int pPosition) {
		return 6;
	}

	@Override
	public int getViewTypeCount() {

		return 45;
	}

	/**
	 * Inflating with a null parent means the root element's layout_ attributes are not turned into
	 * layout params for the list. Listeners are attached here once per view rather than on every
	 * bind.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Logger.i(TAG, "MultiplexMatchCursorAdapter: isliveMatch:%s",isliveMatch);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.multiplex_horizontal_list_cell, null);
		ViewHolder viewHolder = saveViewHolder(view);

		viewHolder.selections.setSelectionOnClickListener(mSelectionClicListener);
		viewHolder.selections.setMatchOnClickListener(mMatchClickListener);
		viewHolder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

		return view;
	}

	/**
	 * Reads the "marketNbSelections" column by name on every call. A count of 3 yields selections
	 * 1, 2 and 3 in order, and a count of 2 yields two entries. Any other count, including 0 or 1,
	 * yields an empty list. Each entry goes through buildSelectionHelper, so a null caption or odd
	 * in a column that is read throws NullPointerException.
	 */
	private List<SelectionBean> createSelectionListForItem(Cursor cursor) {
		List<SelectionBean> selectionComponentList;
		Integer selectionCount = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("marketNbSelections")));
		switch (selectionCount) {
		case 3:
			selectionComponentList = new ArrayList<SelectionBean>();
			String captionSel1 = cursor.getString(selection1CaptionColumnIndex);
			Integer idSel1 = Integer.valueOf(cursor.getInt(selection1IdColumnIndex));
			String oddsSel1 = cursor.getString(selection1OddColumnIndex);
			selectionComponentList.add(buildSelectionHelper(idSel1, captionSel1, oddsSel1));

			String captionSel2 = cursor.getString(selection2CaptionColumnIndex);
			Integer idSel2 = Integer.valueOf(cursor.getInt(selection2IdColumnIndex));
			String oddsSel2 = cursor.getString(selection2OddColumnIndex);
			selectionComponentList.add(buildSelectionHelper(idSel2, captionSel2, oddsSel2));

			String captionSel3 = cursor.getString(selection3CaptionColumnIndex);
			Integer idSel3 = Integer.valueOf(cursor.getInt(selection3IdColumnIndex));
			String oddsSel3 = cursor.getString(selection3OddColumnIndex);
			selectionComponentList.add(buildSelectionHelper(idSel3, captionSel3, oddsSel3));
			break;
		case 2:
			selectionComponentList = new ArrayList<SelectionBean>();
			captionSel1 = cursor.getString(selection1CaptionColumnIndex);
			idSel1 = Integer.valueOf(cursor.getInt(selection1IdColumnIndex));
			oddsSel1 = cursor.getString(selection1OddColumnIndex);
			selectionComponentList.add(buildSelectionHelper(idSel1, captionSel1, oddsSel1));

			// In a two-selection market the second entry comes from the selection-3 columns. For
			// example, a count of 2 produces [selection1, selection3], and the selection-2 columns
			// are not read.
			captionSel2 = cursor.getString(selection3CaptionColumnIndex);
			idSel2 = Integer.valueOf(cursor.getInt(selection3IdColumnIndex));
			oddsSel2 = cursor.getString(selection3OddColumnIndex);
			selectionComponentList.add(buildSelectionHelper(idSel2, captionSel2, oddsSel2));
			break;
		default:
			selectionComponentList = new ArrayList<SelectionBean>();
			// not supported now
		}
		
		return selectionComponentList;
	}

	/**
	 * Guava's checkNotNull throws NullPointerException with the given message. A null caption or
	 * odd from Cursor.getString therefore stops the bind instead of creating a partial
	 * SelectionBean.
	 */
	private SelectionBean buildSelectionHelper(Integer selectionId, String caption, String odds) {
		Preconditions.checkNotNull(selectionId, "SelectionId cannot be null");
		Preconditions.checkNotNull(caption, "Captation cannot be null");
		Preconditions.checkNotNull(odds, "Odds cannot be null");
		SelectionBean selection = new SelectionBean();
		selection.setSelectionId(selectionId);
		selection.setSelectionCaption(caption);
		selection.setSelectionOdd(odds);

		return selection;

	}

	/** {@inheritDoc} */
	@Override
	public void changeCursor(Cursor cursor) {

		// Indexes are refreshed before super.changeCursor swaps the cursor and notifies observers,
		// because a rebind triggered by that notification must read the new cursor with indexes
		// that match it. If a required column is missing, the refresh throws
		// IllegalArgumentException before the swap, so the old cursor stays in place. A null
		// cursor leaves the old indexes unchanged.
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}

		super.changeCursor(cursor);
	}

	/**
	 * Maps cursor column names to the cached fields. The match id comes from "id", the score from
	 * "liveCaption" and the match time from "dateTime".
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		marketIdColumnIndex = cursor.getColumnIndex("marketId");
		marketCaptionColumnIndex = cursor.getColumnIndex("marketCaption");
		matchIdColumnIndex = cursor.getColumnIndex("id");
		linkedMatchIdColumnIndex = cursor.getColumnIndex("linkedMatchId");
		mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");
		scoreColumnIndex = cursor.getColumnIndex("liveCaption");
		sportTypeColumnIndex = cursor.getColumnIndex("sportId");
		sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		matchCaptionColumnIndex = cursor.getColumnIndex("caption");
		competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
		competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
		statusColumnIndex = cursor.getColumnIndex("status");
		selection1CaptionColumnIndex = cursor.getColumnIndex("selection1Caption");
		selection2CaptionColumnIndex = cursor.getColumnIndex("selection2Caption");
		selection3CaptionColumnIndex = cursor.getColumnIndex("selection3Caption");
		selection1IdColumnIndex = cursor.getColumnIndex("selection1Id");
		selection2IdColumnIndex = cursor.getColumnIndex("selection2Id");
		selection3IdColumnIndex = cursor.getColumnIndex("selection3Id");
		selection1OddColumnIndex = cursor.getColumnIndex("selection1Odd");
		selection2OddColumnIndex = cursor.getColumnIndex("selection2Odd");
		selection3OddColumnIndex = cursor.getColumnIndex("selection3Odd");
		beginTimeColumnIndex = cursor.getColumnIndex("beginTime");

		// All fields are assigned before any check runs. When a check fails, the fields already
		// hold the new cursor's indexes even though the adapter keeps its old cursor.
		Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
		Preconditions.checkArgument(marketCaptionColumnIndex > -1, "Cursor must contain marketCaption.");
		Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
		Preconditions.checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
		Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
		Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
		Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1,
				"Cursor must contain competitionPhaseCaption.");
		Preconditions.checkArgument(scoreColumnIndex > -1, "Cursor must contain matchLiveCaption.");
    }

	/**
	 * Holds the cell's child views so that bindView does not call findViewById on every bind.
	 */
	private static class ViewHolder {
		TimeView matchTime;
		TextView score;
		TextView preliveStart;
		TextView marketCaption;
		MultipleSelectionsViewForMultiplex selections;
		TextView matchCaption;
		TextView remainingTime;
		TextView competitionCaption;
        ImageView specialEventImage;
	}

	/**
	 * Looks up every child once, when the view is created. The checks make a layout that lacks a
	 * required id fail at creation instead of at a later bind. The holder is stored as the view
	 * tag, which retrieveViewHolder depends on.
	 */
	private ViewHolder saveViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.matchTime = (TimeView) view.findViewById(R.id.multiplex_screen_market_cell_match_time);
		viewHolder.score = (TextView) view.findViewById(R.id.multiplex_screen_match_cell_score_text);
		viewHolder.marketCaption = (TextView) view.findViewById(R.id.multiplex_screen_market_caption_text);
		viewHolder.preliveStart = (TextView) view.findViewById(R.id.multiplex_prelive_match_start);
		viewHolder.competitionCaption = (TextView) view.findViewById(R.id.multiplex_screen_competition_caption_text);
		viewHolder.matchCaption = (TextView) view.findViewById(R.id.multiplex_screen_market_cell_text);
		viewHolder.remainingTime = (TextView) view.findViewById(R.id.multiplex_remaing_time);
		viewHolder.selections = (MultipleSelectionsViewForMultiplex) view
				.findViewById(R.id.live_screen_market_cell_selections);
        viewHolder.specialEventImage = (ImageView) view.findViewById(R.id.custom_image_special_event);

		Preconditions.checkNotNull(viewHolder.matchTime,
				"View must contain " + "multiplex_screen_market_cell_match_time.");
		Preconditions.checkNotNull(viewHolder.marketCaption, "View must contain multiplex_screen_market_caption_text.");
		Preconditions.checkNotNull(viewHolder.selections, "View must contain " + "live_screen_market_cell_selections.");
		Preconditions.checkNotNull(viewHolder.preliveStart, "View must contain " + "multiplex_prelive_match_start.");
		Preconditions.checkNotNull(viewHolder.preliveStart, "View must contain " + "multiplex_prelive_match_start.");
		Preconditions.checkNotNull(viewHolder.preliveStart, "View must contain " + "multiplex_prelive_match_start.");
		Preconditions.checkNotNull(viewHolder.competitionCaption,
				"View must contains multiplex_screen_competition_caption_text");
		Preconditions.checkNotNull(viewHolder.matchCaption, "View must contains multiplex_screen_market_cell_text");
		Preconditions.checkNotNull(viewHolder.remainingTime, "View must contains multiplex_remaing_time");
        Preconditions.checkNotNull(viewHolder.specialEventImage, "View must contains custom_image_special_event");

        view.setTag(viewHolder);

		return viewHolder;
	}

	/**
	 * Works only for views that newView created, because they are the only views that carry a
	 * ViewHolder tag.
	 */
	private ViewHolder retrieveViewHolder(View view) {
		return ((ViewHolder) view.getTag());
	}

	/**
	 * Reads the common columns, records the live state, fills the live or the pre-live layout, and
	 * then updates the special-event image. Both branches refresh matchTime with the same dateTime
	 * value.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Integer marketId = cursor.getInt(marketIdColumnIndex);
		String marketCaption = cursor.getString(marketCaptionColumnIndex);
		Integer matchId = cursor.getInt(matchIdColumnIndex);
		Integer sportType = cursor.getInt(sportTypeColumnIndex);
		Integer status = cursor.getInt(statusColumnIndex);
		 // Uses the same nonzero-means-live rule as getItem.
		 this.isliveMatch = (status == 0) ? false : true;
		 Logger.i(TAG, "MultiplexMatchCursorAdapter: status: %s, islive:%s",status,isliveMatch);

		Long matchDateTime = cursor.getLong(mMatchDateTimeColumnIndex);
		String sportCaption = cursor.getString(sportCaptionColumnIndex);
		String matchCaption = cursor.getString(matchCaptionColumnIndex);
		String competitionCaption = cursor.getString(this.competitionPhaseCaptionColumnIndex);
		Integer competitionPhaseId = cursor.getInt(this.competitionPhaseIdColumnIndex);
		String scoreDescription = cursor.getString(scoreColumnIndex);

		StringBuffer competitionCaptionToDisplay = new StringBuffer();
		if (!org.apache.commons.lang.StringUtils.isBlank(competitionCaption)) {
			if (competitionCaptionToDisplay.length() > 0) {
				competitionCaptionToDisplay.append(", ");
			}
			competitionCaptionToDisplay.append(competitionCaption);
		}

		ViewHolder viewHolder = retrieveViewHolder(view);

                viewHolder.matchCaption.setText(matchCaption);

		// Each branch sets the visibility of every view it toggles, because cells are recycled.
		// Without this, a cell last bound to a live row would keep its score and selections
		// visible when it is rebound to a pre-live row.
		if (isliveMatch) {
			viewHolder.remainingTime.setVisibility(View.GONE);
			viewHolder.competitionCaption.setVisibility(View.GONE);
			viewHolder.preliveStart.setVisibility(View.GONE);
			viewHolder.score.setVisibility(View.VISIBLE);
			viewHolder.marketCaption.setVisibility(View.VISIBLE);
			viewHolder.selections.setVisibility(View.VISIBLE);
			
			// The selection list is built only for live rows, so the selection columns are never
			// read for pre-live rows.
			List<SelectionBean> selectionCompoList = createSelectionListForItem(cursor);

			// Set score in the visible layout
			viewHolder.score.setText(scoreDescription);

			viewHolder.marketCaption.setText(marketCaption);
			viewHolder.selections.updateSelections(marketId, matchId, sportType, competitionPhaseId,
					competitionCaption, isliveMatch, selectionCompoList, sportCaption,false,GlobalSettingsManager.isAlternateBrand());
			viewHolder.matchTime.refresh(matchDateTime, GlobalSettingsManager.isAlternateBrand());
			Logger.i(
					TAG,"MultiplexMatchCursorAdapter:matchCaption:%s,competitionPhaseCaption:%s, scoreDescription: %s, marketCaption:%s",
					matchCaption,
					competitionCaption,
					scoreDescription,
					marketCaption);
		} else {
			
			// The beginTime value is treated as seconds and multiplied by 1000, so it can be
			// compared with System.currentTimeMillis.
			Long beginTime = cursor.getLong(this.beginTimeColumnIndex) *1000L; 
			
            Long now = System.currentTimeMillis();
            
            Long diffBeginAndTime = beginTime - now;
            
            // Taking the absolute value means a start time in the past shows the same positive
            // distance as one in the future.
            if (diffBeginAndTime < 0) {
            	diffBeginAndTime *= -1;
            }
            
            // Remainders below one minute are dropped. Example: a difference of 5,430,000 ms is 90
            // whole minutes, giving hour = 1 and minutes = 90 - 60 = 30, which formats as "1h30m".
            // A difference of 65,000 ms formats as "0h01m".
            long hour = (diffBeginAndTime / (60 * 1000)) / 60;
            long minutes = (diffBeginAndTime / (60 * 1000)) - (hour * 60);
            String elapsedTimeString = String.format("%dh%02dm", hour,minutes);
            
			viewHolder.preliveStart.setVisibility(View.VISIBLE);
			viewHolder.remainingTime.setText(elapsedTimeString);
			viewHolder.remainingTime.setVisibility(View.VISIBLE);
			viewHolder.score.setVisibility(View.GONE);
			viewHolder.marketCaption.setVisibility(View.GONE);
			viewHolder.selections.setVisibility(View.GONE);
			viewHolder.competitionCaption.setVisibility(View.VISIBLE);
			viewHolder.competitionCaption.setText(competitionCaption);
			viewHolder.matchTime.refresh(matchDateTime, GlobalSettingsManager.isAlternateBrand());
		}
        // update event image for highlighted event
        String eventUrlImage = GlobalSettingsManager.getInstance().getSpecialEventImageUrl();
        Integer specialEventId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
        // The image is hidden first on every bind so that a recycled cell does not keep an image
        // from an earlier row. It is shown again only when all three conditions below hold.
        viewHolder.specialEventImage.setVisibility(View.GONE);
        // competitionPhaseId comes from getInt and is never null, so equals can be called on it. A
        // null special-event id or URL from the settings leaves the image hidden.
        if (specialEventId != null &&
                competitionPhaseId.equals(specialEventId) &&
                eventUrlImage != null) {
            ImageLoader imageLoader = new ImageLoader(view);
            imageLoader.loadInto(eventUrlImage, R.id.custom_image_special_event);
            viewHolder.specialEventImage.setVisibility(View.VISIBLE);
        }
    	MatchBean matchBean = new MatchBean();
    	matchBean.matchId = matchId;
    	matchBean.sportId = sportType;
    	matchBean.competitionPhaseId = competitionPhaseId;
    	matchBean.competitionPhaseCaption = competitionCaption;
    	matchBean.sportCaption = sportCaption;

	}
}
