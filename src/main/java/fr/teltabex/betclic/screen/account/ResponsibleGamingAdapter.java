package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is fixed legal text. Rows 1..n map to mElementList[0..n-1], each holding a self-exclusion
 * action view id.
 */
public class ResponsibleGamingAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    private static final int    LEGAL_CONTENT_VIEW_TYPE = 1;

    private static final int    CELL_ID_TYPE = 21;

    private List<Integer>  mElementList = new ArrayList<Integer>();

    public ResponsibleGamingAdapter(final Context aContext, List<Integer> elementList) {
        mLayoutInflater = LayoutInflater.from(aContext);
        mContext = aContext;
        mElementList = elementList;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;

        // A recycled view is reused as is. Row 0 relies on being handed a legal-content view,
        // since getItemViewType gives it its own type.
        if (view == null && position == 0) {
            view = mLayoutInflater.inflate(R.layout.account_screen_cell_legal_content, null);
        }
        else if (view == null) {
            view = mLayoutInflater.inflate(R.layout.account_screen_status_action_cell, null);
        }

        if (position == 0) {
            // make sure we set unselectable TextView from our layout id
            final TextView textView = (TextView) view;
            textView.setText(R.string.self_exclusion_legal_content);
            // Disabled to match isEnabled(0) returning false, so the legal text cannot be clicked.
            textView.setEnabled(false);
        }
        else {
            // subtract position to Adapter index
            bindViewForRow(view, position-1);
        }

        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // BaseAdapter needs this false whenever isEnabled can return false for some row.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return (position != 0);
    }

    /**
     * Sets the text of the TextView to predefined label, depending on item id.
     * @param view the view to update for an item
     * @param pos the index of item in the element list
     */
    private void bindViewForRow(final View view, final int pos) {

        // Ids other than the two exclusion actions get null text, which clears the row.
        final int val = mElementList.get(pos);
        final String text;
        if (val == R.id.account_screen_status_action_temporary_exlude_myself) {
        	text = mContext.getString(R.string.I_want_to_exclude_myself_Temporary);
        }
        else if (val == R.id.account_screen_status_action_permanently_exlude_myself) {
			text = mContext.getString(R.string.I_want_to_exclude_myself_definitly);
        }
        else {
        	text = null;
        }

        final TextView textValue = (TextView) view.findViewById(R.id.account_screen_status_action_cell_text);
        textValue.setText(text);
    }

    @Override
    public int getCount() {
        // Plus one for the legal header, so an empty list still shows that row.
        return mElementList.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        if (position == 0) {
            // couldn't be interacted with
            return null;
        }
        else {
            // for normal case, we have to subtract position to list index
            return mElementList.get(position-1);
        }
    }

    @Override
    public long getItemId(final int position) {
        // The item id is the action's view id, so it can be compared with those R.id values. Row 0
        // returns 0.
        if (position == 0) {
            // couldn't be interacted with
            return 0;
        }
        else {
            // for normal case as well, we have to subtract position to list index
            return mElementList.get(position-1);
        }
    }

    @Override
    public int getItemViewType(final int position) {
        return (position == 0) ? LEGAL_CONTENT_VIEW_TYPE : CELL_ID_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    public void setElementList(final List<Integer> ElementList) {
        this.mElementList = ElementList;
    }

}
