/*
 * Lists the account status actions as text rows, each label chosen from the action's view id. In
 * the Com and Expekt versions, an extra disabled legal-text row sits at position 0 and every
 * action shifts down by one. getCount, getItem, getItemId, getItemViewType, isEnabled and getView
 * each repeat the same version test, so they agree on that offset. The list of action ids can be
 * replaced with setElementList.
 */
package fr.teltabex.betclic.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter to display account status.
 *
 */
public class AccountStatusAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;

    /**
     * Action view ids in display order. It may be null, which getCount treats as empty.
     */
    private List<Integer> mElementList = new ArrayList<Integer>();

    /**
     * Construct a new AccountStatusAdapter
     * 
     * @param context The context used by the adapter to build his own view
     * @param elementList The ids of the status actions to display.
     */
    public AccountStatusAdapter(final Context context, final List<Integer> elementList) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mElementList = elementList;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // first row holds the legal content
        if (convertView == null && position == 0
                && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion())) {
            // The legal layout is inflated only when no view is recycled. Because getItemViewType
            // gives row 0 its own type, a recycled view passed here has the layout that matches
            // its row.
            convertView = mLayoutInflater.inflate(R.layout.account_screen_cell_legal_content, null);
        } else if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.account_screen_status_action_cell, null);
        }

        if (position == 0 && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion())) {
            // Casts the root view itself, so the root of the legal layout must be a TextView.
            final TextView text = ((TextView) convertView);
            text.setText(R.string.close_account_legal_content);
            // The text is disabled to match isEnabled returning false for this row.
            text.setEnabled(false);
        } else {
            if (!GlobalSettingsManager.isComVersion() && !GlobalSettingsManager.isExpektVersion()) {
                bindViewForRow(convertView, position);
            } else {
                // Skips the legal row. For example, position 3 in the Com version binds element
                // index 2.
                bindViewForRow(convertView, position - 1);
            }

        }

        return convertView;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(final int position) {
        return !(position == 0 && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()));
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.BaseAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * An id that matches no branch leaves the text null, so the row shows no label. The
     * comparisons unbox elementId, so a null entry in the list throws NullPointerException.
     */
    public void bindViewForRow(View convertView, final int row) {

        final Integer elementId = mElementList.get(row);
        String elementText = null;

        if (elementId == R.id.account_screen_status_action_update_account_limits) {
            elementText = mContext.getString(R.string.account_screen_status_action_update_account_limits);
        } else if (elementId == R.id.account_screen_status_action_temporary_account_closure) {
            elementText = mContext.getString(R.string.account_screen_status_action_temporary_account_closure);
        } else if (elementId == R.id.account_screen_status_action_permanent_account_closure) {
            elementText = mContext.getString(R.string.account_screen_status_action_permanent_account_closure);
        } else if (elementId == R.id.account_screen_status_action_permanently_exlude_myself) {
            elementText = mContext.getString(R.string.I_want_to_exclude_myself_definitly);
        } else if (elementId == R.id.account_screen_status_action_temporary_exlude_myself) {
            elementText = mContext.getString(R.string.I_want_to_exclude_myself_Temporary);
        }

        ((TextView) convertView.findViewById(R.id.account_screen_status_action_cell_text)).setText(elementText);

    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        int offset = 0;
        if (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()) {
            ++offset; // first row is the legal content line
        }
        // A null list gives just the offset: 1 for the legal row in Com or Expekt, otherwise 0.
        return mElementList != null ? (offset + mElementList.size()) : offset;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Returns null for the legal row. Any other position returns the action id after removing
        // the legal-row offset, the same mapping getView uses.
        return (position == 0 && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion())) ? null
                : (!GlobalSettingsManager.isComVersion() && !GlobalSettingsManager.isExpektVersion()) ? mElementList
                        .get(position) : mElementList.get(position - 1);
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // Uses the action's view id itself as the row id; the legal row gets 0.
        return position == 0 && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()) ? 0
                : (!GlobalSettingsManager.isComVersion() && !GlobalSettingsManager.isExpektVersion()) ? mElementList
                        .get(position) : mElementList.get(position - 1);
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // Returns 1 for the legal row and 21 for action rows, both below the 45 declared types, so
        // ListView recycles the two layouts separately.
        return position == 0 && (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isExpektVersion()) ? 1
                : 21;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return 45;
    }

    public void setElementList(final List<Integer> elementList) {
        mElementList = elementList;
    }

}
