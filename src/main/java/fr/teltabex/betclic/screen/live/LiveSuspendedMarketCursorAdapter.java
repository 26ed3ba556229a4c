/*
 * BaseAdapter with one fixed, disabled row whose item is a localized string resource; the row view
 * comes from a shared cell layout and is reused only when tagged with this class.
 */
package fr.teltabex.betclic.screen.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;

/**
 * Content of a suspended market group (type 3) of the live match screen: its selections cannot be
 * bet on, so the group holds a single row telling that betting is suspended. Rows cannot be
 * clicked.
 */
public class LiveSuspendedMarketCursorAdapter extends BaseAdapter {

    private final Context context;

    public LiveSuspendedMarketCursorAdapter(Context aContext) {
        context = aContext;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Position is ignored; the text is read from resources on each call.
        return context.getString(R.string.advanced_betting_betting_suspended);
    }

    @Override
    public long getItemId(int position) {
        // The one row always has id -1.
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // The list may hand over a row of another group's adapter: only our own rows are reused.
        if (row == null || row.getTag() != LiveSuspendedMarketCursorAdapter.class) {
            row = LayoutInflater.from(context).inflate(R.layout.expandable_list_extra_text_cell, parent, false);
            // The class object itself is the tag, compared by identity above.
            row.setTag(LiveSuspendedMarketCursorAdapter.class);
        }
        ((TextView) row.findViewById(R.id.text)).setText((String) getItem(position));
        return row;
    }
}
