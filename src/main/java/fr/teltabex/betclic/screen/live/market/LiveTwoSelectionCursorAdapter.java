/*
 * Binds each parsed selection set to one list row with two selection blocks, using the two-column
 * parse of the cursor. Items are rebuilt in the constructor, on changeCursor and on
 * onContentChanged, and getCount and bindView both index that list by cursor position. newView
 * inflates the row and lets SelectionViewHelper tag the row and both blocks with view holders.
 * bindView reads those tags, and each button gets a BettingSlipSelection tag for
 * SelectionClickListener. The odds and trend maps are shared by all rows and feed
 * SelectionTrendIndicator, and resetTrends clears the trends.
 */
package fr.teltabex.betclic.screen.live.market;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.BaseMarketCursorAdapter;
import fr.teltabex.betclic.screen.markets.cursor.SelectionRowParser;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelection;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * Special live cursor adapter for proposing two block cursor.
 * 
 * Usage : inflate R.layout.live_selections_newbets_two_block in view in
 * newView method
 */
public class LiveTwoSelectionCursorAdapter extends BaseMarketCursorAdapter {

    final ScreenNavigator mActivity;
    private final View.OnClickListener mSelectionClicListener;
    private List<MarketSelectionSet> items;
    /**
     * Odds per key that every row shares with SelectionTrendIndicator. It is never cleared here.
     */
    private final SparseArray<Float> currentOdds;
    /**
     * Trend states that every row shares. resetTrends empties it.
     */
    private final SparseIntArray currentTrends;

    public LiveTwoSelectionCursorAdapter(ScreenNavigator activity, Cursor c) {
        super(activity.getContext(), c, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");

        items = new ArrayList<MarketSelectionSet>();
        mActivity = activity;
        // One listener serves every button. It identifies the bet by the button's
        // BettingSlipSelection tag.
        mSelectionClicListener = new SelectionClickListener(this);

        if (c != null) {
            createListMarketItems(c);
        }
        currentOdds = new SparseArray<Float>();
        currentTrends = new SparseIntArray();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay below getViewTypeCount, because the list view uses this value to pick the bin
        // for recycled rows.
        return 11;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // inflate the two block markets layout in a view
        LayoutInflater vi = LayoutInflater.from(context);
        // Inflated without a parent, and the list view attaches it.
        View v = vi.inflate(R.layout.live_selections_newbets_two_block, null);

        // Attach holders to root view
        SelectionViewHelper helper = new SelectionViewHelper();
        // Sets a TwoBlockHolder tag on the row and a SelectionCellHolder tag on each block.
        // bindView reads both tags.
        helper.attachTwoBlockHolder(v, mSelectionClicListener);

        return v;
    }

    /*- Cursor management -*/

    @Override
    public void changeCursor(Cursor cursor) {
        // Items are parsed before super.changeCursor notifies the list. A null cursor empties and
        // drops the list, so getCount returns 0.
        if (cursor != null) {
            createListMarketItems(cursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }

        super.changeCursor(cursor);
    }

    /**
     * Create list selection items from cursor
     * 
     * @param cursor
     *            Cursor with datas
     */
    private synchronized void createListMarketItems(Cursor cursor) {
        // Parse data
        if (items != null) {
            // Clears the previous list in place before replacing it. Any other holder of that list
            // object sees it emptied.
            items.clear();
        }
        items = SelectionRowParser.parseTwoColumnRows(cursor);
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not list-clickable. Only the buttons inside react.
        return false;
    }

    /**
     * Must be redefined for managing two block selection layout on the root
     * view attached to the cursor adapter
     * 
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Index comes from the cursor's current row, so items must line up row for row with the
        // cursor. The parsed set is wrapped in a new MarketSelectionSet before it is read.
        MarketSelectionSet set = new MarketSelectionSet(items.get(cursor.getPosition()));
        if (set != null) {
            SelectionViewHelper.TwoBlockHolder holder = (SelectionViewHelper.TwoBlockHolder) view.getTag();
            
            if(set.getFirstSelection() != null) {
                holder.selection1Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(set.getFirstSelection(), holder.selection1Layout);
            } else {
                // INVISIBLE keeps the block's space, so the right block stays in its column.
                holder.selection1Layout.setVisibility(View.INVISIBLE);
            }
            // The right-hand block shows the set's third selection. The second selection is not
            // displayed by this adapter.
            if (set.getThirdSelection() != null) {
                holder.selection2Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(set.getThirdSelection(), holder.selection2Layout);
            } else {
                holder.selection2Layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Set up a particular cell with a given model data
     * 
     * @param selection
     *            data model of the selection
     * @param selectionLayout
     *            the Layout for the selection (holding the tag
     *            SelectionCellHolder)
     */
    private void setUpSingleSelection(MarketSelection selection, View selectionLayout) {
        // Reads the SelectionCellHolder that attachCellHolder tagged on this block.
        SelectionViewHelper.SelectionCellHolder holder = (SelectionViewHelper.SelectionCellHolder) selectionLayout.getTag();

        SelectionManager selectionManager = SelectionManager.getInstance();

        Integer marketId = selection.getMarketId();
        String setSelectionCode = selection.getCode();
        Integer setSelectionOrder = selection.getOrder();
        Integer setSelectionPosition = selection.getPosition();
        // A null favorite flag becomes false, so the tag and the slip lookup get a non-null value.
        Boolean isLive = selection.getFavorite() == null ? false : selection.getFavorite();
        String setSelectionLabel = selection.getLabel();
        Float setSelectionOdds = selection.getOdds();
        Logger.i("Selection adapter", " isLive value %s ", isLive);
        holder.textView.setText(setSelectionLabel);
        holder.button.setText(setSelectionCode);

        // A "-" code disables the button and clears its selected state whatever the slip holds.
        if (setSelectionCode.equals("-")) {
            holder.button.setEnabled(false);
            holder.button.setSelected(false);
        } else {
            holder.button.setEnabled(true);
            // The selected state mirrors the slip, so a recycled row never keeps the previous
            // row's highlight.
            holder.button.setSelected(selectionManager.containsSelection(marketId, isLive));
        }

        // Attach selection view holder tag
        holder.button.setTag(new BettingSlipSelection(marketId, setSelectionPosition, setSelectionOrder, isLive));

        // update trend
        SelectionTrendIndicator.updateTrend(marketId, setSelectionOdds, holder.trendView, currentOdds, currentTrends);
    }

    @Override
    public int getCount() {
        Cursor c = getCursor();
        // Counts parsed sets, not cursor rows. A closed or missing cursor, or a dropped list,
        // gives 0.
        return mDataValid && c != null && !c.isClosed() && items != null ? items.size() : 0;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();
        // Reparses the current cursor on a content change so that updated odds reach the blocks.
        // Otherwise the list is dropped.
        if (mDataValid && mCursor != null && !mCursor.isClosed()) {
            createListMarketItems(mCursor);
        } else {
            if (items != null) {
                items.clear();
            }
            items = null;
        }
    }
    
    @Override
    public void resetTrends() {
        
        if ( currentTrends != null ) {
            Logger.i("Trends", "LiveTwoSelection resetTrends");
            // Only trends are cleared, and the stored odds remain the baseline for later
            // comparisons.
            currentTrends.clear();

        }
    }


}
