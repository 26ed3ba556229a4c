/*
 * Binds a cursor of live betting selections to rows that hold a caption, an odds button and a
 * trend image. Column positions are resolved once per cursor in refreshCursorColumnIndexes, so
 * bindView depends on a cursor having been given through the constructor or changeCursor. newView
 * inflates a row, caches its widgets in a holder stored as the view tag and attaches one shared
 * click listener. bindView then fills the row and puts a BettingSlipSelection on the button. Odds
 * and trend history live in two sparse arrays owned by the adapter and handed to
 * SelectionTrendIndicator on every bind; resetTrends clears only the trends.
 */
package fr.teltabex.betclic.screen.live;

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
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

public class LiveSelectionCursorAdapter extends BaseMarketCursorAdapter {

	private static final String IS_LIVE = "1";
	private static final String TAG = LiveSelectionCursorAdapter.class.getSimpleName();

    /**
     * Activity
     */
    final ScreenNavigator mActivity;

    /**
     * Column indexes
     */
    private int mSelectionIdColumnIndex;
    /**
     * These indexes stay 0 until a cursor arrives; refreshCursorColumnIndexes recomputes all seven
     * for every new cursor and rejects it if any column is missing.
     */
    private int mSelectionCaptionColumnIndex;
    private int mSelectionOddsColumnIndex;
    private int mSelectionOddsValueColumnIndex;
    private int mMatchIdColumnIndex;
    private int mMarketIdColumnIndex;
    private int mMatchIsLiveColumnIndex;

    /**
     * Listener
     */
    private final View.OnClickListener mSelectionClicListener;

    /**
     * Current odds
     */
    private final SparseArray<Float> currentOdds;

    /**
     * Current trends
     */
    private final SparseIntArray currentTrends;

    /**
     * Constructor
     * @param activity Activity
     */
    public LiveSelectionCursorAdapter(ScreenNavigator activity, Cursor cursor) {
        // The false argument turns off auto-requery, so new data only reaches the list through
        // changeCursor.
        super(activity.getContext(), cursor, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");

        mActivity = activity;
        // A single listener instance serves every row; the data of the row it belongs to travels
        // on the BettingSlipSelection tag that bindView puts on each button.
        mSelectionClicListener = new SelectionClickListener(this);

        // A null cursor leaves the column indexes at 0 until changeCursor supplies a real one.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }

        // Initialize current odds
        currentOdds = new SparseArray<Float>();
        // Both arrays are passed with the selection id to SelectionTrendIndicator.updateTrend on
        // each bind and live as long as the adapter, so values stored by earlier binds are still
        // there when a row is rebound.
        currentTrends = new SparseIntArray();

    }

    @Override
	public Object getItem(int position) {
    	return null;
	}

	@Override
    public long getItemId(int position) {
        // Returns the row's selection id, or -1 when there is no cursor or it is closed; moving
        // the cursor here also changes its position for any later reader.
        Cursor cursor = this.getCursor();
        Integer selectionId;

        if (cursor != null && !cursor.isClosed()) {
            cursor.moveToPosition(position);
            selectionId = cursor.getInt(mSelectionIdColumnIndex);
        } else {
            selectionId = -1;
        }

        return selectionId;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type; ListView requires the value to stay in the range 0 to
        // getViewTypeCount() - 1, here 0 to 44.
        return 24;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the layout params declared on the cell's root are not
        // applied.
        View v = inflater.inflate(R.layout.live_markets_screen_selection_cell, null);

        LiveSelectionViewHolder viewHolder = saveViewHolder(v);
        // The listener is attached here, once per inflated view, rather than in bindView, because
        // the view is reused for many rows.
        viewHolder.button.setOnClickListener(mSelectionClicListener);

        return v;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Indexes are refreshed before the swap, so a cursor lacking a column throws before it
        // replaces the current one, and the indexes already match the new cursor when the list is
        // notified.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }

        super.changeCursor(cursor);
    }

    private void refreshCursorColumnIndexes(Cursor cursor) {
        mSelectionIdColumnIndex = cursor.getColumnIndex("selectionId");
        mSelectionCaptionColumnIndex = cursor.getColumnIndex("selectionCaption");
        mSelectionOddsColumnIndex = cursor.getColumnIndex("odds");
        mSelectionOddsValueColumnIndex = cursor.getColumnIndex("oddsValue");
        mMatchIdColumnIndex = cursor.getColumnIndex("matchId");
        mMarketIdColumnIndex = cursor.getColumnIndex("marketId");
        mMatchIsLiveColumnIndex = cursor.getColumnIndex("marketIsLive");

        // getColumnIndex returns -1 for an absent column, so each check below throws
        // IllegalArgumentException if its column is missing; the live flag is read from the column
        // named marketIsLive.
        Preconditions.checkArgument(mSelectionIdColumnIndex > -1, "Cursor must contain selectiontId.");
        Preconditions.checkArgument(mSelectionCaptionColumnIndex > -1, "Cursor must contain selectionCaption.");
        Preconditions.checkArgument(mSelectionOddsColumnIndex > -1, "Cursor must contain selectionOdds.");
        Preconditions.checkArgument(mSelectionOddsValueColumnIndex > -1, "Cursor must contain selectionOddsValue.");
        Preconditions.checkArgument(mMatchIdColumnIndex > -1, "Cursor must contain matchId.");
        Preconditions.checkArgument(mMarketIdColumnIndex > -1, "Cursor must contain marketId.");
        Preconditions.checkArgument(mMatchIsLiveColumnIndex > -1, "Cursor must contain matchIsLive.");
    }

	@Override
	public boolean isEnabled(int position) {
		// Rows are never enabled as list items, so list clicks are not dispatched for them; only
		// the odds button reacts to touches.
		return false;
	}

    private LiveSelectionViewHolder saveViewHolder(View v) {
        LiveSelectionViewHolder holder = new LiveSelectionViewHolder();
        holder.text = (TextView)v.findViewById(R.id.live_markets_screen_selection_cell_text);
        holder.trend = (ImageView)v.findViewById(R.id.live_markets_screen_selection_cell_trend);
        holder.button = (Button)v.findViewById(R.id.live_markets_screen_selection_cell_button);

        Preconditions.checkNotNull(holder.text, "View must contain live_markets_screen_selection_cell_text.");
        Preconditions.checkNotNull(holder.trend, "View must contain live_markets_screen_selection_cell_trend.");
        Preconditions.checkNotNull(holder.button, "View must contain live_markets_screen_selection_cell_button.");

        // Storing the holder as the tag lets retrieveViewHolder skip findViewById on every bind.
        v.setTag(holder);

        return holder;
    }

    private LiveSelectionViewHolder retrieveViewHolder(View v) {
        return (LiveSelectionViewHolder)v.getTag();
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
    	Logger.i(TAG, " LiveSelectionAdapater bindView appel");
        SelectionManager manager = SelectionManager.getInstance();
        // Retrieve data from cursor
        Cursor c = this.getCursor();
        // Values come from the adapter's own cursor at its current position; CursorAdapter moves
        // that cursor to the row before calling bindView.
        Integer selectionId = c.getInt(mSelectionIdColumnIndex);
        final String odds = c.getString(mSelectionOddsColumnIndex);
        final Float oddsValue = c.getFloat(mSelectionOddsValueColumnIndex);
        final Integer matchId = c.getInt(mMatchIdColumnIndex); 
        final Integer marketId = c.getInt(mMarketIdColumnIndex);
        final String isLiveStr = c.getString(mMatchIsLiveColumnIndex);
        Logger.i(TAG," isLive value %s ",c.getString(mMatchIsLiveColumnIndex));
        Boolean isLive = null ;
        // The flag is tri-state: a SQL NULL keeps it null, "1" gives true, and any other string,
        // such as "0", gives false; the isNull guard also keeps equalsIgnoreCase from being called
        // on a null string.
        if ( !c.isNull(mMatchIsLiveColumnIndex) ){
       	  isLive = isLiveStr.equalsIgnoreCase(IS_LIVE) ;
          } 
        final String caption = c.getString(mSelectionCaptionColumnIndex);

        // Retrieve view holder
        LiveSelectionViewHolder holder = retrieveViewHolder(v);

        // Fill view holder widget
        holder.text.setText(caption);
        holder.button.setText(odds);
        holder.button.setText(odds);

        // Configures the button odd according to its state
        if (odds.equals("-")) {
            // An odds string of "-" means no price: the button is disabled and cleared of any
            // selected state a recycled view may still carry.
            holder.button.setEnabled(false);
            holder.button.setSelected(false);
        } else {
            holder.button.setEnabled(true);
            // The button shows as selected only when SelectionManager already holds this selection
            // id with the same live flag, so the slip state is restored each time a row is
            // rebound.
            holder.button.setSelected(manager.containsSelection(selectionId, isLive));
        }

        // The tag is rebuilt on each bind because the same button is reused for different
        // selections as the list scrolls.
        holder.button.setTag(new BettingSlipSelection(selectionId, marketId, matchId, isLive));

        // Set trend
        SelectionTrendIndicator.updateTrend(selectionId, oddsValue, holder.trend, currentOdds, currentTrends);
    }

    /**
     * Caches the three child views of a row once, in saveViewHolder, so bindView can reach them
     * directly.
     */
    private static class LiveSelectionViewHolder {
        TextView text;
        ImageView trend;
        Button button;
    }
    
    @Override
	public void resetTrends() {
		// Only the trends are cleared; currentOdds is kept, so the next updateTrend call still
		// receives the last odds stored for each selection.
		if (currentTrends != null) {
			Logger.i(TAG,"LiveSelectionAdapater resetTrends");
			currentTrends.clear();
		}			
		
	}	

}
