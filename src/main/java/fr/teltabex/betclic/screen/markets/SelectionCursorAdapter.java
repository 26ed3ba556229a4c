package fr.teltabex.betclic.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

/**
 * This cursor adapter is used to display {@link BettingSlipSelection} from a cursor.<br/>
 * Clicks on the selection buttons are handled by a {@link SelectionClickListener}.
 */
public class SelectionCursorAdapter extends BaseMarketCursorAdapter {

	// this is the selectionCaption
	private int mSelectionCaptionColumnIndex;
	// this is the selectionId
	private int mSelectionIdColumnIndex;
	// this is the selectionOdds
	private int mSelectionOddsColumnIndex;
	// this is the selectionOddsValue
	private int mSelectionOddsValueColumnIndex;
	// this is the matchId
	private int mMatchIdColumnIndex;
	// this is the marketId
	private int mMarketIdColumnIndex;

	final ScreenNavigator mActivity;

	/**
	 * One listener serves every odds button. Each button carries its BettingSlipSelection as a
	 * tag, set in bindView.
	 */
	private final View.OnClickListener mSelectionClicListener;

	// Contains the current odd Value for each selection
	private final SparseArray<Float> currentOdds;
	// Contains the current trend value for each selection
	private final SparseIntArray currentTrends;

	/**
	 * Default constructor
	 * 
	 * @param activity
	 *            activity providing the context
	 * @param cursor
	 *            cursor
	 */
	public SelectionCursorAdapter(final ScreenNavigator activity, Cursor cursor) {
		super(activity.getContext(), cursor, false);
		Preconditions.checkNotNull(activity, "Activity cannot be null");
		this.mActivity = activity;
		mSelectionClicListener = new SelectionClickListener(this);
		if (cursor != null) {
			// Column indexes are resolved per cursor. changeCursor refreshes them before handing
			// the cursor to the base class, so binds never use indexes from an older cursor.
			refreshCursorColumnIndexes(cursor);
		}

		currentOdds = new SparseArray<Float>();
		currentTrends = new SparseIntArray();
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		getCursor().moveToPosition(position);
		// Moves the adapter cursor. The id is the selection id, not the row position.
		return Integer.valueOf(getCursor().getInt(mSelectionIdColumnIndex));
	}

	@Override
	public int getItemViewType(final int position) {
		// Must stay below getViewTypeCount (45), since Android expects view types from 0 to count
		// minus one.
		return 7;
	}

	@Override
	public int getViewTypeCount() {
		return 45;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated without a parent, so layout params from the cell's root are not applied.
		final View view = LayoutInflater.from(context).inflate(R.layout.live_markets_screen_selection_cell, null);
		saveViewHolder(view).button.setOnClickListener(mSelectionClicListener);
		return view;
	}

	@Override
	public void changeCursor(Cursor cursor) {
		if (cursor != null) {
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	/**
	 * Refreshes the cursors columns indexes
	 * 
	 * @param cursor
	 *            cursor
	 */
	private void refreshCursorColumnIndexes(Cursor cursor) {
		mSelectionIdColumnIndex = cursor.getColumnIndex("selectionId");
		mSelectionCaptionColumnIndex = cursor.getColumnIndex("selectionCaption");
		mSelectionOddsColumnIndex = cursor.getColumnIndex("odds");
		mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
		mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
		// Each missing checked column throws IllegalArgumentException. oddsValue is looked up
		// without a check.
		mSelectionOddsValueColumnIndex = cursor.getColumnIndex("oddsValue");

		Preconditions.checkArgument(mSelectionIdColumnIndex > -1, "Cursor must contain selectiontId.");
		Preconditions.checkArgument(mSelectionCaptionColumnIndex > -1, "Cursor must contain selectionCaption.");
		Preconditions.checkArgument(mSelectionOddsColumnIndex > -1, "Cursor must contain selectionOdds.");
		Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
		Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
	}

	@Override
	public boolean isEnabled(int position) {
		// Not clickable
		return false;
	}

	/**
	 * Store view holder into view tag
	 * 
	 * @param view
	 *            view
	 */
	private SelectionViewHolder saveViewHolder(final View view) {
		final SelectionViewHolder viewHolder = new SelectionViewHolder();
		viewHolder.captionView = (TextView) view.findViewById(R.id.live_markets_screen_selection_cell_text);
		viewHolder.trendView = (ImageView) view.findViewById(R.id.live_markets_screen_selection_cell_trend);
		viewHolder.button = (Button) view.findViewById(R.id.live_markets_screen_selection_cell_button);
		Preconditions.checkNotNull(viewHolder.captionView, "View must contain markets_screen_selection_cell_text.");
		Preconditions.checkNotNull(viewHolder.button, "View must contain markets_screen_selection_cell_button.");
		view.setTag(viewHolder);
		return viewHolder;
	}

	/**
	 * Retrieve the view holder from the view tag
	 * 
	 * @param view
	 *            view
	 */
	private SelectionViewHolder retrieveViewHolder(final View view) {
		return (SelectionViewHolder) view.getTag();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// Retrieve SelectionsManager
		SelectionManager selectionsManager = SelectionManager.getInstance();

		// Create a new selection for this item
		final Cursor cursor2 = getCursor();

		// Retrieve selection properties
		int id = cursor2.getInt(mSelectionIdColumnIndex);
		// getCursor() is the adapter's cursor, which CursorAdapter has already moved to this row
		// before calling bindView.
		String oddsValue = cursor2.getString(mSelectionOddsColumnIndex);
		int matchId = cursor2.getInt(mMatchIdColumnIndex);
		int marketId = cursor2.getInt(mMarketIdColumnIndex);
		float currentOdd = cursor2.getFloat(mSelectionOddsValueColumnIndex);
		String caption = cursor2.getString(mSelectionCaptionColumnIndex);

		// Programmatically select the selection at first display if it was
		// already added
		boolean isFundingBetSelection = false;
		BettingSlipSelection selection = new BettingSlipSelection(id, marketId, matchId, isFundingBetSelection);

		// The selection view holder
		SelectionViewHolder selectionViewHolder = retrieveViewHolder(view);
		// Text name
		selectionViewHolder.captionView.setText(caption);
		// Button text
		selectionViewHolder.button.setText(oddsValue);
		// If selection odds is - , setSelected(false)
		if (oddsValue.equals("-")) {
			// "-" marks a selection without odds, so its button is disabled and never shown as
			// selected. The odds column must be non-null, otherwise equals throws.
			selectionViewHolder.button.setEnabled(false);
			selectionViewHolder.button.setSelected(false);
		} else {
			selectionViewHolder.button.setEnabled(true);
			// If the selection already exists, set it as selected
			boolean containsSelection = selectionsManager.containsSelection(id, isFundingBetSelection);
			// Recomputed on every bind, because a recycled view keeps the previous row's state.
			selectionViewHolder.button.setSelected(containsSelection);
		}
		// Assign selection to the view holder
		selectionViewHolder.button.setTag(selection);
		// Update view trend, according to current odd and previous odd
		SelectionTrendIndicator.updateTrend(id, currentOdd, selectionViewHolder.trendView, currentOdds, currentTrends);
	}

	/**
	 * Cleans the trend values of the selections
	 */
	@Override
	public void resetTrends() {
		// Only trends are cleared. currentOdds is kept, so the next bind still compares against
		// the last odd seen for each selection id.
		if (currentTrends != null) {
			currentTrends.clear();
		}
	}

	/**
	 * View holder for selection items
	 */
	private static class SelectionViewHolder {
		/** selection caption */
		TextView captionView;
		/** selection odds value */
		Button button;
		/** selection trend */
		ImageView trendView;
	}

}
