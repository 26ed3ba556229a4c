package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.ArjelAsyncMessage;
import fr.teltabex.betclic.navigation.FormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists transaction messages in the order given, one row each, on alternating white and light blue
 * backgrounds.
 */
public class LastTransactionsAdapter extends BaseAdapter {

  private static final int MAX_CELL_LINES = 20;
  private final LayoutInflater mInflater;
  private final List<ArjelAsyncMessage> mLastTransactions;

  public LastTransactionsAdapter(final Context context, final List<ArjelAsyncMessage> lastTransactions) {
    // Cache the LayoutInflate to avoid asking for a new one each time
    mInflater = LayoutInflater.from(context);

    // The adapter keeps its own copy, so later changes to the caller's list do not alter the shown
    // rows.
    mLastTransactions = new ArrayList<ArjelAsyncMessage>();
    mLastTransactions.clear();
    mLastTransactions.addAll(lastTransactions);
  }

  /**
   * The number of items in the list is determined by the number of transactions in our array.
   * 
   * @see android.widget.ListAdapter#getCount()
   */
  @Override
  public int getCount() {
    return mLastTransactions.size();
  }

  /**
   * Since the data comes from an array, just returns the corresponding transaction in the array.
   * 
   * @see android.widget.ListAdapter#getItem(int)
   */
  @Override
  public Object getItem(final int position) {
    return mLastTransactions.get(position);
  }

  /**
   * Use the array index as a unique id.
   * 
   * @see android.widget.ListAdapter#getItemId(int)
   */
  @Override
  public long getItemId(final int position) {
    return position;
  }

  /**
   * Make a view to hold each row.
   * 
   * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View v;
    CellViews holder;
    // Rows are recycled. A cell is inflated only when no old view is offered, and its TextViews
    // are cached in the tag.
    if (convertView == null) {
      v = mInflater.inflate(R.layout.last_transactions_cell, null);

      // Creates a ViewHolder and stores references to the three children views
      // we want to bind data to.
      holder = new CellViews();
      holder.dateView = (TextView) v.findViewById(R.id.last_transactions_cell_date);
      holder.typeView = (TextView) v.findViewById(R.id.last_transactions_cell_type);
      holder.movementView = (TextView) v.findViewById(R.id.last_transactions_cell_movement);

      v.setTag(holder);
    } else {
      v = convertView;

      // Get the ViewHolder back to get fast access to the TextViews.
      holder = (CellViews) v.getTag();
    }

    // Bind the transaction data to the views.
    final ArjelAsyncMessage transaction = mLastTransactions.get(position);
    String formDateFr = FormatUtils.formatShortDateTime(transaction.getDate());
    holder.dateView.setText(formDateFr);
    holder.typeView.setText(transaction.getType());
    // Set on every bind, so recycled cells also allow up to 20 lines of type text.
    holder.typeView.setMaxLines(MAX_CELL_LINES);
    holder.movementView.setText(transaction.getMovement());

    // Bind the cell background.
    v.setBackgroundResource((position % 2 == 0 ? R.color.background_white : R.color.background_light_blue));

    return v;
  }

  /**
   * A cell view holders.
   * 
   * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  private class CellViews {

    /**
     * The TextView for the date of the transaction.
     */
    TextView dateView;

    /**
     * The TextView for the type of the transaction.
     */
    TextView typeView;

    /**
     * The TextView for the movement of the transaction.
     */
    TextView movementView;
  }
}
