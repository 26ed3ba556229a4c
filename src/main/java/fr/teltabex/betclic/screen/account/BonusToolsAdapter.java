/*
 * Supplies the rows of a bonus tools list: each row position is looked up as an Integer key in a
 * map of string lists, and the first string of that list picks one of five label resources shown
 * in the row's text view. Row count is the map size, so keys are expected to run from 0 to size
 * minus 1.
 */
package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;

import java.util.List;
import java.util.Map;

public class BonusToolsAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    /**
     * Keyed by row position. Only the first string of each value list is read when binding.
     */
    private Map<Integer, List<String>> mElementList;
    private final Context mContext;

    public BonusToolsAdapter(Context aContext, Map<Integer, List<String>> elementList) {
        mLayoutInflater = LayoutInflater.from(aContext);
        mElementList = elementList;
        mContext = aContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mLayoutInflater.inflate(R.layout.account_screen_bonus_tools, null);
        }

        // I want to bind the data to this view.
        final Resources res = mContext.getResources();
        // str stays null when the key is missing or the first string matches none of the five
        // keywords. The text view is then left as it was, so a recycled row keeps its previous
        // label.
        String str = null;
        if (mElementList.get(position) != null) {
            // Matching is exact and case-sensitive: "Detail" selects the detail string, but
            // "detail" selects none.
            if (mElementList.get(position).get(0).equals("Detail")) {
                str = res.getString(R.string.account_bonus_tool_url_detail);
            } else if (mElementList.get(position).get(0).equals("In progress")) {
                str = res.getString(R.string.account_bonus_tool_url_in_progress);
            } else if (mElementList.get(position).get(0).equals("Overview")) {
                str = res.getString(R.string.account_bonus_tool_url_overview);
            } else if (mElementList.get(position).get(0).equals("Pending")) {
                str = res.getString(R.string.account_bonus_tool_url_pending);
            } else if (mElementList.get(position).get(0).equals("Used")) {
                str = res.getString(R.string.account_bonus_tool_url_used);
            }
        }

        if (str != null) {
            final TextView textValue = (TextView) view.findViewById(R.id.account_bonus_tools_cell_text);
            textValue.setText(str);
        }

        return view;
    }

    @Override
    public int getCount() {
        return mElementList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole string list for that key, or null when the key is absent.
        return mElementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    /**
     * Only swaps the map. The list refreshes once notifyDataSetChanged is called.
     */
    public void setElementList(Map<Integer, List<String>> elementList) {
        this.mElementList = elementList;
    }

}
