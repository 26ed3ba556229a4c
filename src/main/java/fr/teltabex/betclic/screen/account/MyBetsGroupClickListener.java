package fr.teltabex.betclic.screen.account;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;

/**
 * Group click listener for custom group Ids.
 */
class MyBetsGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final AccountActivity activity;

    /**
     * Returning true consumes the click, so the myBets group never expands or collapses. Other
     * groups keep the default toggle.
     */
    MyBetsGroupClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Group click callback.
     */
    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View view, final int groupPosition, final long id) {
        // Get expandable adapter
        ExpandableListAdapter expandableListAdapter = parent.getExpandableListAdapter();

        // Get group
        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) expandableListAdapter.getGroup(groupPosition);

        // My bets group cannot be opened
        return "myBets".equals(group.getId());
    }
}
