package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.FormatUtils;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * View binding to the Transaction table.
 */
public class TransactionsCursorAdapter extends CursorAdapter {
	/** Column index in cursor */
	private int transactionDateColumnIndex;
	/** Column index in cursor */
	private int descriptionColumnIndex;
	/** Column index in cursor */
	private int gainColumnIndex;
	/** Column index in cursor */
	private int lostColumnIndex;
	/** Column index in cursor */
	private int feesColumnIndex;
	
	/**
	 * Creates the Transaction view binder.
	 * @param activity Application context and activity controller.
	 * @param cursor Database managed by this adapter.
	 */
	public TransactionsCursorAdapter(final ScreenNavigator activity, final Cursor cursor) {
		// Automatic requery is off; new data arrives through changeCursor.
		super(activity.getContext(), cursor, false);
		if (cursor != null) {
			// With a null cursor the column indexes stay unset until changeCursor gets a real
			// cursor.
			refreshCursorColumnIndexes(cursor);
		}
	}

	/**
	 * Gets the row for the specified position.
	 * Warning: Always returns null.
	 * @param position	Position in view.
	 * @return	Always null.
	 */
	@Override
	public Object getItem(final int position) {
		// Callers cannot get row data through getItem; bindView reads the cursor directly.
		return null;
	}

	/**
	 * Gets the row id for the specified position.
	 * @param position	View position.
	 * @return	View id.
	 */
	@Override
	public long getItemId(final int position) {
		final Cursor cursor = getCursor();
		// This moves the adapter's own cursor, so its position changes as a side effect.
		cursor.moveToPosition(position);
		return Integer.valueOf(cursor.getInt(transactionDateColumnIndex));
	}

	/** View type for data row */
	private static final int DATA_VIEW_TYPE = 19;
	/** View type for extra last row */
	private static final int EXTRA_VIEW_TYPE = 20;
	/** Position of the extra last row */
	private static final int EXTRA_ROW_POSITION = 50;
	
	/**
	 * Get the type of View that will be created by getView(int, View, ViewGroup)
	 * for the specified item.
	 * @param position Position of the item whose data we want within the adapter's data set.
	 * @return	An integer representing the type of View for the specified item.
	 */
	@Override
	public int getItemViewType(final int position) {
		// Only the 51st row, at index 50, uses the extra cell. Every other row is a data row.
		return position == EXTRA_ROW_POSITION ? EXTRA_VIEW_TYPE : DATA_VIEW_TYPE;
	}

	/** Number of View types handled by this adapter */
	private static final int VIEW_TYPE_COUNT = 45;

	/**
	 * Get the number of types of Views that will be created by this adapter.
	 * All Views created by getView() should be of a type whose id is in the range 0 (included)
	 * to the value returned by this method (excluded).
	 * @return	The total number of types of Views that getView(int, View, ViewGroup) can return.
	 * Should be greater or equals to 1.
	 */
	@Override
	public int getViewTypeCount() {
		// This must exceed the largest type id returned, which is 20, because view type ids must
		// be below this count.
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Makes a new view to hold the data pointed to by cursor.
	 * @param context Interface to application's global information.
	 * @param cursor The cursor from which to get the data. The cursor is already moved to the correct position.
	 * @param parent The parent to which the new view is attached to.
	 * @return newly bound view.
	 */
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		View view;
		// The layout is chosen by the cursor position. Only data cells get a holder, so bindView
		// must never read a holder from the extra cell.
		if (DATA_VIEW_TYPE == getItemViewType(cursor.getPosition())) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			// No parent is passed, so the root's XML layout parameters are not applied.
			view = inflater.inflate(R.layout.account_screen_transaction_cell, null);
			saveViewHolder(view);
		} else {
			final LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.account_screen_transaction_extra_cell, null);
		}
		return view;
	}

	/**
	 * Changes the Cursor used by the adapter to a new Cursor instance.
	 * If the provided cursor is the same instance as the old cursor, the operation will be ignored.
	 * @param cursor New cursor.
	 */
	@Override
	public void changeCursor(final Cursor cursor) {
		if (cursor != null) {
			// The indexes are refreshed before the swap, so a cursor missing a column throws
			// before it replaces the current one. A null cursor keeps the old indexes.
			refreshCursorColumnIndexes(cursor);
		}
		super.changeCursor(cursor);
	}

	/**
	 * Returns true if the item at the specified position is not a separator.
	 * (A separator is a non-selectable, non-clickable item).
	 * @param position Index of the item.
	 */
	@Override
	public boolean isEnabled(final int position) {
		// Position does not interest us.
		return false;
	}

	/**
	 * Refresh column indexes in underlaying cursor.
	 * @param cursor Not null cursor with data in the iterator.
	 */
	private void refreshCursorColumnIndexes(final Cursor cursor) {
		// getColumnIndex returns -1 for a missing column, and the checks below reject that case.
		transactionDateColumnIndex = cursor.getColumnIndex("date");
		descriptionColumnIndex = cursor.getColumnIndex("type");
		gainColumnIndex = cursor.getColumnIndex("credit");
		lostColumnIndex = cursor.getColumnIndex("debit");
		feesColumnIndex = cursor.getColumnIndex("fees");
		Preconditions.checkArgument(transactionDateColumnIndex > -1, "Cursor must contain date.");
		Preconditions.checkArgument(descriptionColumnIndex > -1, "Cursor must contain type.");
		Preconditions.checkArgument(gainColumnIndex > -1, "Cursor must contain credit.");
		Preconditions.checkArgument(lostColumnIndex > -1, "Cursor must contain debit.");
		Preconditions.checkArgument(feesColumnIndex > -1, "Cursor must contain fees.");
	}

	/**
	 * Holds a layout elements during view creation for easier retrieving in view binding.
	 */
	private static class TransactionCellHolder {
		/** Layout containing titles of reported data */
		View titlesLayout;
		/** Date text view */
		TextView dateText;
		/** Description text view */
		TextView descriptionText;
		/** Gain text view */
		TextView gainText;
		/** Lost text view */
		TextView lostText;
		/** Fees text view */
		TextView feesText;
		/** Gain title text view */
		TextView gainTitleText;
		/** Lost title text view */
		TextView lostTitleText;
		/** Fees title text view */
		TextView feesTitleText;
		/** Layout containing reported data */
		View dataDetailsLayout;
	}

	/**
	 * Retrieves the layout elements stored in this view as tag and saves it in a holder.
	 * This holder is later reused to improve UI performance.
	 * @param view	XML layout inflated.
	 * @return	Holder containing layout elements.
	 */
	private TransactionCellHolder saveViewHolder(final View view) {
		final TransactionCellHolder holder = new TransactionCellHolder();
		holder.titlesLayout = view.findViewById(R.id.account_screen_transaction_cell_titles);
		holder.dataDetailsLayout = view.findViewById(R.id.account_screen_transaction_cell_data_details);
		holder.dateText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_date);
		holder.descriptionText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_bet_description);
		holder.gainText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_gain);
		holder.lostText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_lost);
		holder.feesText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_fees);
		holder.gainTitleText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_title_gain);
		holder.lostTitleText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_title_lost);
		holder.feesTitleText = (TextView) view.findViewById(R.id.account_screen_transaction_cell_title_fees);
		
		Preconditions.checkNotNull(holder.titlesLayout, "View must contain account_screen_transaction_cell_titles.");
		Preconditions.checkNotNull(holder.dateText, "View must contain account_screen_stake_cell_amount_value.");
		Preconditions.checkNotNull(holder.descriptionText, "View must contain account_screen_transaction_cell_bet_description.");
		Preconditions.checkNotNull(holder.gainText, "View must contain account_screen_transaction_cell_gain.");
		Preconditions.checkNotNull(holder.lostText, "View must contain account_screen_transaction_cell_lost.");
		Preconditions.checkNotNull(holder.feesText, "View must contain account_screen_transaction_cell_fees.");
		view.setTag(holder);
		return holder;
	}

	/**
	 * Returns the holder containing layout elements stored in this view as tag.
	 * @param view	XML layout inflated after initialization.
	 * @return	Holder containing layout elements.
	 */
	private TransactionCellHolder retrieveViewHolder(final View view) {
		return (TransactionCellHolder) view.getTag();
	}

	/**
	 * Bind an existing view to the data pointed to by cursor.
	 * @param view	Existing view, returned earlier by newView.
	 * @param context Interface to application's global information.
	 * @param cursor Cursor from which to get the data. The cursor is already moved to the correct position.
	 */
	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		// Does this row contains data or extra wink.
		if (DATA_VIEW_TYPE == getItemViewType(cursor.getPosition())) {
			// Common view binding.
			final TransactionCellHolder holder = retrieveViewHolder(view);
			// Column titles appear only above the first row; recycled cells hide them again in the
			// else branch.
			if(cursor.getPosition() == 0){
				holder.titlesLayout.setVisibility(View.VISIBLE);
				// The IT build hides the fees column and its title in the header row.
				if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.gainTitleText.getLayoutParams();
			    	params.weight = .24f;
					holder.gainText.setLayoutParams(params);
					LinearLayout.LayoutParams innerparams = (LinearLayout.LayoutParams)holder.lostTitleText.getLayoutParams();
					innerparams.weight = .24f;
					holder.gainText.setLayoutParams(innerparams);
					LinearLayout.LayoutParams hiderparams = (LinearLayout.LayoutParams)holder.feesTitleText.getLayoutParams();
					hiderparams.weight = .24f;
					
					holder.feesText.setVisibility(View.GONE);
					holder.titlesLayout.findViewById(R.id.account_screen_transaction_cell_title_fees).setVisibility(View.GONE);
				}	
			}else{
				holder.titlesLayout.setVisibility(View.GONE);				
			}

			// The IT build re-pads the data row and narrows its columns on every data row, since
			// any cell may be recycled.
			if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
				holder.dataDetailsLayout.findViewById(R.id.account_screen_transaction_cell_data_details).setPadding(10, 4, 0, 4);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.gainText.getLayoutParams();
		    	params.weight = .25f;
				holder.gainText.setLayoutParams(params);
				LinearLayout.LayoutParams innerparams = (LinearLayout.LayoutParams)holder.lostText.getLayoutParams();
				innerparams.weight = .25f;
				holder.gainText.setLayoutParams(innerparams);
				LinearLayout.LayoutParams hiderparams = (LinearLayout.LayoutParams)holder.feesText.getLayoutParams();
				hiderparams.weight = .25f;
				holder.feesText.setVisibility(View.GONE);
			}
			

			// Sets data in cell.
			holder.dateText.setText(FormatUtils.formatShortDateTime(Long.valueOf(cursor.getLong(transactionDateColumnIndex))));
			// All amounts are read as text, so they are displayed exactly as stored.
			holder.descriptionText.setText(cursor.getString(descriptionColumnIndex));
			final String gain = cursor.getString(gainColumnIndex);
			final String lost = cursor.getString(lostColumnIndex);
			final String fees = cursor.getString(feesColumnIndex);
			
			// Missing values use INVISIBLE rather than GONE, so the column keeps its width and the
			// rows stay aligned. Both branches set visibility because cells are recycled.
			if (gain == null) {
				holder.gainText.setVisibility(View.INVISIBLE);
			} else {
				holder.gainText.setVisibility(View.VISIBLE);
				holder.gainText.setText(gain);
			}
			if (lost == null) {
				holder.lostText.setVisibility(View.INVISIBLE);
			} else {
				holder.lostText.setVisibility(View.VISIBLE);
				holder.lostText.setText(lost);
			}
			if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
				holder.feesText.setVisibility(View.GONE);
			} else if (fees == null) {
				holder.feesText.setVisibility(View.INVISIBLE);
			} else {
				holder.feesText.setVisibility(View.VISIBLE);
				holder.feesText.setText(fees);
			}
		}
	}
}
