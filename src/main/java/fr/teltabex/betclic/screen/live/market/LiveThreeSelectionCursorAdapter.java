/*
 * Binds each parsed selection set to one list row with up to three side-by-side selection blocks.
 * The cursor is parsed into items in the constructor, on changeCursor and on onContentChanged, and
 * getCount and bindView both index that list by cursor position. newView inflates the row and lets
 * SelectionViewHelper tag the row and each block with view holders. bindView then reads those tags
 * and fills each block. Each button carries a BettingSlipSelection tag for
 * ThreeSelectionClickListener. The odds and trend maps are shared by all rows and feed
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
 * Special live cursor adapter for proposing three block cursor.
 * 
 * Usage : inflate R.layout.live_selections_newbets_three_block into view in
 * newView method
 */
public class LiveThreeSelectionCursorAdapter extends BaseMarketCursorAdapter {

    final ScreenNavigator mActivity;
    private final View.OnClickListener mSelectionClicListener;
    private List<MarketSelectionSet> items;
    /**
     * Odds per key that every row of this adapter shares with SelectionTrendIndicator. It lives
     * for as long as the adapter does and is never cleared here.
     */
    private final SparseArray<Float> currentOdds;
    /**
     * Trend states that every row shares with SelectionTrendIndicator. resetTrends empties it.
     */
    private final SparseIntArray currentTrends;

    public LiveThreeSelectionCursorAdapter(ScreenNavigator activity, Cursor c) {
        super(activity.getContext(), c, false);
        Preconditions.checkNotNull(activity, "Activity cannot be null");

        items = new ArrayList<MarketSelectionSet>();

        mActivity = activity;
        // One listener instance serves every selection button in every row. It tells the buttons
        // apart by their BettingSlipSelection tag.
        mSelectionClicListener = new ThreeSelectionClickListener(this);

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
        return 9;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // inflate the three block markets layout in a view
        LayoutInflater vi = LayoutInflater.from(context);
        // Inflated without a parent. The list view attaches the row when it lays it out.
        View v = vi.inflate(R.layout.live_selections_newbets_three_block, null);

        // Attach holders to root view
        SelectionViewHelper helper = new SelectionViewHelper();
        // Sets a ThreeBlockHolder tag on the row and a SelectionCellHolder tag on each block.
        // bindView and setUpSingleSelection rely on both tags.
        helper.attachThreeBlockHolder(v, mSelectionClicListener);

        return v;
    }

    /*- Cursor management -*/

    @Override
    public void changeCursor(Cursor cursor) {
        // Items are rebuilt before super.changeCursor notifies the list, so rows bind against the
        // new data. A null cursor drops the list, and getCount then reports 0.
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
        items = SelectionRowParser.parseThreeColumnRows(cursor);

    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not clickable as list items. Only the buttons inside the blocks react, through
        // mSelectionClicListener.
        return false;
    }

    /**
     * Must be redefined for managing three block selection layout on the root
     * view attached to the cursor adapter
     * 
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Looks up the parsed set at the cursor's current row, so items must line up row for row
        // with the cursor that the base class moves before calling bindView.
        MarketSelectionSet set = items.get(cursor.getPosition());
        if (set != null) {
            // The row must come from newView, because the cast depends on the ThreeBlockHolder tag
            // set there.
            SelectionViewHelper.ThreeBlockHolder holder = (SelectionViewHelper.ThreeBlockHolder) view
                    .getTag();

            if (set.getFirstSelection() != null) {
                holder.selection1Layout.setVisibility(View.VISIBLE);
                setUpSingleSelection(set.getFirstSelection(),
                        holder.selection1Layout);
            } else {
                // INVISIBLE keeps the empty block's space, so the other blocks stay in their
                // columns instead of shifting left.
                holder.selection1Layout.setVisibility(View.INVISIBLE);
            }
            // Each slot is checked on its own. A set with only a third selection shows the right
            // block and leaves the first two blank.
            if (set.getThirdSelection() != null) {
                holder.selection3Layout.setVisibility(View.VISIBLE);

                setUpSingleSelection(set.getThirdSelection(),
                        holder.selection3Layout);
            } else {
                holder.selection3Layout.setVisibility(View.INVISIBLE);
            }
            if (set.getSecondSelection() != null) {
                holder.selection2Layout.setVisibility(View.VISIBLE);

                setUpSingleSelection(set.getSecondSelection(),
                        holder.selection2Layout);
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
    private void setUpSingleSelection(MarketSelection selection,
            View selectionLayout) {
        // Reads the SelectionCellHolder that attachCellHolder tagged on this block.
        SelectionViewHelper.SelectionCellHolder holder = (SelectionViewHelper.SelectionCellHolder) selectionLayout
                .getTag();

        SelectionManager selectionManager = SelectionManager.getInstance();

        Integer marketId = selection.getMarketId();
        String setSelectionCode = selection.getCode();
        Integer setSelectionOrder = selection.getOrder();
        Integer setSelectionPosition = selection.getPosition();
        // A null favorite flag counts as false, so the BettingSlipSelection tag and the slip
        // lookup always get a non-null Boolean.
        Boolean isLive = selection.getFavorite() == null ? false : selection
                .getFavorite();
        String setSelectionLabel = selection.getLabel();
        // The odds go to SelectionTrendIndicator together with the adapter-wide currentOdds and
        // currentTrends, so the trend image for this market id is updated from state kept across
        // binds.
        Float setSelectionOdds = selection.getOdds();

        holder.textView.setText(setSelectionLabel);
        holder.button.setText(setSelectionCode);

        // A "-" code marks a selection with nothing to bet on. The button is disabled and
        // unselected even if the slip holds that market id.
        if (setSelectionCode.equals("-")) {
            holder.button.setEnabled(false);
            holder.button.setSelected(false);
        } else {
            holder.button.setEnabled(true);
            // The selected state mirrors the betting slip. A recycled row therefore always gets
            // its state reset from SelectionManager and does not keep the previous row's
            // highlight.
            holder.button.setSelected(selectionManager.containsSelection(
                    marketId, isLive));
        }

        // Attach selection view holder tag
        holder.button.setTag(new BettingSlipSelection(marketId,
                setSelectionPosition, setSelectionOrder, isLive));

        // update trend
        SelectionTrendIndicator.updateTrend(marketId, setSelectionOdds,
                holder.trendView, currentOdds, currentTrends);
    }

    @Override
    public int getCount() {
        Cursor c = mCursor;
        // Counts parsed sets rather than cursor rows. If the parser yields 4 sets, the list shows
        // 4 rows, and it shows none once the cursor closes or items is null.
        return mDataValid && c != null && !c.isClosed() && items != null ? items
                .size() : 0;
    }

    @Override
    protected void onContentChanged() {
        super.onContentChanged();

        // Content changes are reparsed from the current cursor, so an update to the same cursor
        // refreshes the blocks. Invalid or closed data drops the list.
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

        // Only the trends are cleared, and currentOdds stays. Later updates are still compared
        // with the last odds seen.
        if (currentTrends != null) {
            Logger.i("Trends", "LiveThreeSelection resetTrends");
            currentTrends.clear();
        }
    }

}
