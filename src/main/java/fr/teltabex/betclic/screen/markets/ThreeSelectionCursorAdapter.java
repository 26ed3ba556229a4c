/*
 * Shows cursor data as rows of up to three selections. Whenever a cursor arrives or its content
 * changes, SelectionRowParser groups it into a list of MarketSelectionSet rows. getCount reports
 * that list's size, and bindView fills row n into a cell that newView inflated and
 * SelectionCellBinder tagged. Each filled button is tagged with a BettingSlipSelection that
 * ThreeSelectionClickListener reads on tap. The odds and trend arrays live as long as the adapter
 * and are passed to SelectionTrendIndicator on every bind.
 */
package fr.teltabex.betclic.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;
import fr.teltabex.betclic.screen.markets.cursor.SelectionRowParser;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelection;
import fr.teltabex.betclic.screen.markets.selection.model.MarketSelectionSet;
import fr.teltabex.betclic.screen.markets.widgets.SelectionTrendIndicator;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * This cursor adapter displays selections in rows of up to three.
 * 
 * <b>Usage with a CursorAdapter</b>: Attach the instance adapter to a listView and feed it
 * with a cursor object that belongs to the corresponding contentProvider URI. <br>
 * Adapter will handle cursor lifecycle.
 * 
 */
public class ThreeSelectionCursorAdapter extends BaseMarketCursorAdapter {

  /**
   * Parsed rows. They are null after a null cursor or invalid content, which makes getCount return
   * 0.
   */
  private List<MarketSelectionSet> items;
  /**
   * Object given for onClick processing.
   */
  final ScreenNavigator mActivity;
  private final View.OnClickListener mSelectionClicListener;
  /**
   * Owned by this adapter and handed to SelectionTrendIndicator on every bind; the constructor
   * creates them only after its first parse, which does not use them.
   */
  private final SparseArray<Float> currentOdds;
  private final SparseIntArray currentTrends;

  /**
   * Constructor.
   * 
   * @param screenNavigator
   */
  public ThreeSelectionCursorAdapter(final ScreenNavigator screenNavigator, final Cursor cursor) {
    super(screenNavigator.getContext(), cursor, false);
    Preconditions.checkNotNull(screenNavigator, "Activity cannot be null");
    items = new ArrayList<MarketSelectionSet>();
    mActivity = screenNavigator;
    mSelectionClicListener = new ThreeSelectionClickListener(this);

    if (cursor != null) {
      // With a null cursor the list stays empty, so getCount is 0 until a cursor is supplied.
      createListMarketItems(cursor);
    }
    currentOdds = new SparseArray<Float>();
    currentTrends = new SparseIntArray();
  }

  @Override
  public Object getItem(final int position) {
    // No item object is exposed; rows are read from items inside bindView.
    return null;
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.BaseAdapter#getItemViewType(int)
   */
  @Override
  public int getItemViewType(final int aPosition) {
    // Every row has the same fixed type 8, which stays below the count of 45, as ListView requires
    // of view types.
    return 8;
  }

  @Override
  public int getViewTypeCount() {
    return 45;
  }

  @Override
  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
     // Inflated with no parent, so the inflater does not apply the layout parameters of the
     // block's root.
     View cellView = LayoutInflater.from(context).inflate(R.layout.live_selections_newbets_three_block, null);
     /*
     * Here we call dedicated class to bind views to cellView.
     */
    new SelectionCellBinder().bindThreeSelectionCell(cellView, mSelectionClicListener);
    return cellView;
  }

  @Override
  public void changeCursor(final Cursor cursor) {
    // Rows are rebuilt before super.changeCursor swaps the cursor and notifies observers, so the
    // refresh that follows already sees the new rows.
    if (null != cursor) {
      createListMarketItems(cursor);
    } else {
      if (items != null) {
        items.clear();
      }
      // Dropping the rows makes getCount return 0 while there is no cursor.
      items = null;
    }
    super.changeCursor(cursor);
  }

  /**
   * Synchronise updates
   * 
   * @param cursor
   */
  private synchronized void createListMarketItems(final Cursor cursor) {
    // Holds the adapter's lock while the list reference is replaced.
    items = SelectionRowParser.parseThreeColumnRows(cursor);
  }

  @Override
  public boolean isEnabled(final int position) {
    // Rows are not clickable as list items; only the selection buttons react to taps.
    return false;
  }

  /**
   * Bind view with data, using View.getTag().
   */
  @Override
  public void bindView(final View cellView, final Context context, final Cursor cursor) {

    // CursorAdapter moves the cursor to the list position before binding, so this is also the
    // row's index in items; items must hold at least getCount rows.
    final int position = cursor.getPosition();

    final MarketSelectionSet marketSet = items.get(position);

    final SelectionCellBinder.ThreeSelectionHolder holder;

    // A null row leaves the recycled cell showing whatever it was last bound to.
    if (marketSet != null) {
      holder = (SelectionCellBinder.ThreeSelectionHolder) cellView.getTag();

      // Selection 1
      if (marketSet.getFirstSelection() != null) {
        holder.selectionLayout1.setVisibility(View.VISIBLE);
        setUpSingleSelection(marketSet.getFirstSelection(), holder.selectionLayout1);
      } else {
        // INVISIBLE rather than GONE keeps the empty slot's space, so the other selections stay in
        // their columns.
        holder.selectionLayout1.setVisibility(View.INVISIBLE);
      }

      // Selection 3
      if (marketSet.getThirdSelection() != null) {
        holder.selectionLayout3.setVisibility(View.VISIBLE);
        setUpSingleSelection(marketSet.getThirdSelection(), holder.selectionLayout3);
      } else {
        holder.selectionLayout3.setVisibility(View.INVISIBLE);
      }

      // Selection 2
      if (marketSet.getSecondSelection() != null) {
        holder.selectionLayout2.setVisibility(View.VISIBLE);
        setUpSingleSelection(marketSet.getSecondSelection(), holder.selectionLayout2);
      } else {
        holder.selectionLayout2.setVisibility(View.INVISIBLE);
      }
    }

  }

  private void setUpSingleSelection(final MarketSelection selection, final View layout) {

    // The layout's tag was set by SelectionCellBinder.bindSelectionCell when the cell was created.
    final SelectionCellBinder.SelectionCellHolder selectionHolder = (SelectionCellBinder.SelectionCellHolder) layout.getTag();

    final SelectionManager selectionManager = SelectionManager.getInstance();
    
    Integer marketId = selection.getMarketId();
    String selectionCode = selection.getCode();
    Integer selectionOrder = selection.getOrder();
    Integer marketOrder = selection.getPosition();
    
    // A missing favourite flag counts as false.
    Boolean isMainSelection = selection.getFavorite() == null ? false : selection.getFavorite();
    
    String label = selection.getLabel();

    selectionHolder.textView.setText(label);
    selectionHolder.button.setText(selectionCode);

    // A code of - gives a disabled, unselected button. Otherwise the button is enabled and
    // selected when SelectionManager already holds this market id with the same favourite flag.
    if (selectionCode.equals("-")) {
      selectionHolder.button.setEnabled(false);
      selectionHolder.button.setSelected(false);
    } else {
      selectionHolder.button.setEnabled(true);
      selectionHolder.button.setSelected(selectionManager.containsSelection(marketId, isMainSelection));
    }

    /*
     * Tag contains data to be able to handle click on Selection.
     */
    selectionHolder.button.setTag(new BettingSlipSelection(marketId, marketOrder, selectionOrder, isMainSelection));
    // The odds are passed together with this adapter's own odds and trend arrays, so trend data is
    // not shared with other adapters.
    SelectionTrendIndicator.updateTrend(marketId, selection.getOdds(), selectionHolder.trendImage, currentOdds, currentTrends);

  }

  @Override
  public int getCount() {
    // The result is 0 when the data is invalid, the cursor is missing or closed, or no rows were
    // parsed. Otherwise it is the number of parsed rows, not the number of cursor rows.
    return (mDataValid && mCursor != null && !mCursor.isClosed() && items != null) ? items.size() : 0;
  }

  @Override
  protected void onContentChanged() {
    // The superclass handles the change first; the rows are then rebuilt from the current cursor,
    // or dropped when it is invalid or closed.
    super.onContentChanged();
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
    // Only the trends are cleared; the remembered odds stay.
    if (currentTrends != null) {
      currentTrends.clear();
    }
  }

}
