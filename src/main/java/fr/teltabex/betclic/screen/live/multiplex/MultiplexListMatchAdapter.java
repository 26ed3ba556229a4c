/*
 * Shows the multiplex matches as one list row that holds a horizontal list. getCount reports that
 * single row while the cursor is valid and not empty. bindView finds the horizontal list in the
 * row, creates or updates a nested MultiplexMatchCursorAdapter over the cursor kept in this
 * adapter, and attaches a click listener built from this adapter. Column indexes are read from the
 * cursor at construction and on each non-null cursor change, and bindView uses them to read the
 * row's status, match id, sport and competition phase into a MatchBean.
 */
package fr.teltabex.betclic.screen.live.multiplex;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.HorizontalListView;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

/**
 * Adaptateur contenant la liste horizontale des matchs du multiplex.
 */
public class MultiplexListMatchAdapter extends CursorAdapter {

	/** TAG. */
	private static final String TAG = MultiplexListMatchAdapter.class.getSimpleName();
	/**
	 * Activité principale.
	 */
	final ScreenNavigator mActivity;
	/**
	 * Created on the first bind and reused afterwards, with only its cursor swapped on later
	 * binds.
	 */
	private MultiplexMatchCursorAdapter adapter;
	private HorizontalListView horizontalListView;
	/**
	 * Handed to the nested adapter. It is kept when changeCursor receives null, so it still points
	 * to the previous cursor.
	 */
	private Cursor cursor;

	private int marketIdColumnIndex;
	private int marketCaptionColumnIndex;

	/**
	 * Package-visible, unlike the private indexes. Like all these indexes, they stay 0 until a
	 * non-null cursor is read.
	 */
	int matchIdColumnIndex;
	int linkedMatchIdColumnIndex;
	int statusColumnIndex;

	private int mMatchDateTimeColumnIndex;

	int sportTypeColumnIndex;
	int sportCaptionColumnIndex;
	int competitionPhaseIdColumnIndex;
	int competitionPhaseCaptionColumnIndex;

	/**
	 * Constructeur de l'adaptateur à partir du curseur de données.
	 * 
	 * @param context
	 *            l'activité
	 * @param cursor
	 *            le curseur associé.
	 */
	public MultiplexListMatchAdapter(final ScreenNavigator context, final Cursor cursor) {
		// false turns off automatic requery, so new data only arrives through changeCursor.
		super(context.getContext(), cursor, false);
		Preconditions.checkNotNull(context, "Activity cannot be null");

		mActivity = context;
		this.cursor = cursor;
		// permet d'eviter le NullPointer
		if (this.cursor != null) {
			// With a null cursor the indexes stay 0 until changeCursor receives a non-null cursor.
			refreshCursorColumnIndexes(cursor);
		}
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * Every row uses the same type. 40 must stay below the 45 returned by getViewTypeCount, since
	 * list views expect types from 0 to count minus 1.
	 */
	@Override
	public int getItemViewType(final int position) {
		// match horizontal ViewType
		return 40;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public void changeCursor(final Cursor cursor) {
		// A null cursor keeps the previous indexes and field. super still receives it, which
		// clears mCursor so getCount returns 0.
		if (cursor != null) {
			this.cursor = cursor;
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	/**
	 * @param cursor
	 *            le curseur dont on lit les index de colonnes
	 */
	private void refreshCursorColumnIndexes(final Cursor cursor) {
		// getColumnIndex returns -1 for a missing column. linkedMatchId and status are read here
		// but are not among the checks below.
		marketIdColumnIndex = cursor.getColumnIndex("marketId");
		marketCaptionColumnIndex = cursor.getColumnIndex("marketCaption");

		matchIdColumnIndex = cursor.getColumnIndex("id");
		linkedMatchIdColumnIndex = cursor.getColumnIndex("linkedMatchId");
		mMatchDateTimeColumnIndex = cursor.getColumnIndex("dateTime");

		sportTypeColumnIndex = cursor.getColumnIndex("sportId");
		sportCaptionColumnIndex = cursor.getColumnIndex("sportCaption");
		competitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
		competitionPhaseCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
		statusColumnIndex = cursor.getColumnIndex("status");

		// Each check throws IllegalArgumentException with its message when the column is absent.
		Preconditions.checkArgument(marketIdColumnIndex > -1, "Cursor must contain marketId.");
		Preconditions.checkArgument(marketCaptionColumnIndex > -1, "Cursor must contain marketCaption.");
		Preconditions.checkArgument(matchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mMatchDateTimeColumnIndex > -1, "Cursor must contain matchRemainingDuration.");
		Preconditions.checkArgument(sportTypeColumnIndex > -1, "Cursor must contain sportType.");
		Preconditions.checkArgument(sportCaptionColumnIndex > -1, "Cursor must contain sportCaption.");
		Preconditions.checkArgument(competitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
		Preconditions.checkArgument(competitionPhaseCaptionColumnIndex > -1,
				"Cursor must contain competitionPhaseCaption.");
	}

	@Override
	public boolean isEnabled(final int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// The count is at most 1. For example, a cursor holding 12 matches gives one row whose
		// horizontal list shows all 12 through the nested adapter. A closed or empty cursor gives
		// 0.
		return (mDataValid && mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0) ? 1 : 0;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {

		// The view is looked up again on each bind, and the adapter and a new click listener are
		// set each time.
		this.horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_list_multiplex);

		if (this.adapter == null) {
			this.adapter = new MultiplexMatchCursorAdapter(this.mActivity, this.cursor);
		} else {
			this.adapter.changeCursor(this.cursor);
		}
		this.horizontalListView.setAdapter(this.adapter);

		this.horizontalListView.setOnItemClickListener(new MultiplexMatchItemClickListener(this));

		// The cursor parameter is positioned on row 0, because it is the only row. Status 0 means
		// not live, and any other value means live.
		final Integer status = cursor.getInt(this.statusColumnIndex);
		final boolean isLive = status.intValue() != 0;

		Logger.i(TAG, "MultiplexMatchCursorAdapter: status: %s, islive:%s", status, isLive);

		final Integer currentMatchId;

		// Live matches take the id column, and others take linkedMatchId. For example, status 2 is
		// live, so the id column is read.
		if (isLive == true) {
			currentMatchId = Integer.valueOf(cursor.getInt(this.matchIdColumnIndex));
		} else {
			currentMatchId = Integer.valueOf(cursor.getInt(this.linkedMatchIdColumnIndex));
		}

		final Integer currentSportCode = cursor.getInt(this.sportTypeColumnIndex);
		final String currentSportCaption = cursor.getString(this.sportCaptionColumnIndex);
		final String currentCompetitionPhaseCaption = cursor.getString(this.competitionPhaseCaptionColumnIndex);
		final Integer currentCompetitionPhaseId = cursor.getInt(this.competitionPhaseIdColumnIndex);
		
		final MatchBean matchBean = new MatchBean();
		matchBean.matchId = currentMatchId;
		matchBean.sportId = currentSportCode;
		matchBean.competitionPhaseId = currentCompetitionPhaseId;
		matchBean.competitionPhaseCaption = currentCompetitionPhaseCaption;
		matchBean.sportCaption = currentSportCaption;
		
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Passing the parent with attachToRoot false applies its layout params while leaving the
		// list to attach the row.
		return inflater.inflate(R.layout.multiplex_list_match_adapter, parent, false);
	}
}
