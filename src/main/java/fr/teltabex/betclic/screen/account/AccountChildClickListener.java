package fr.teltabex.betclic.screen.account;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.List;

/**
 * Child click listener.
 */
class AccountChildClickListener implements ExpandableListView.OnChildClickListener {

    final AccountActivity activity;

    /**
     * Routes child clicks of the account list to the activity's screens, by group id.
     */
    AccountChildClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Child click callback.
     */
    @Override
    public boolean onChildClick(final ExpandableListView parent, final View view, final int groupPosition, final int childPosition, final long id) {
        // Get expandable adapter
        ExpandableListAdapter expandableListAdapter = parent.getExpandableListAdapter();

        // Get group
        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) expandableListAdapter.getGroup(groupPosition);
        // bonusTools children index getBonusTools() by position; each entry is a list whose
        // element 1 is the URL opened. userInformations reacts only to child 2, the ordinal of
        // UserInformationsAdapter's DETAIL_BALANCE row.
        Log.d("AccountActivity", "GROUP_DOCUMENTS_IDENTIFIER and identifier : documents, " + group.getId());

        // Manage click on myBets child
        if ("statusAction".equals(group.getId())) {
            // Child ids are compared with fixed numeric values, each opening one screen.
            if (id == 2131165196L) {
                // Open activity
                this.activity.openBetLimits();
            } else if (id == 2131165197L) {
                // Open activity
                this.activity.openTemporaryClosure();
            } else if (id == 2131165198L) {
                // Open activity
                this.activity.openDefinitiveClosure();
            } else if (id == 2131165200L) {
                // Open activity
                this.activity.openPermanentExclusion();
            } else if (id == 2131165199L) {
                // Open activity
                this.activity.openTemporaryExclusion();
            } else {
                // Any other statusAction child id only shows a short toast.
                Toast.makeText(activity.getBaseContext(), "Whoa!", Toast.LENGTH_SHORT).show();
            }
        } else if ("responsibleGaming".equals(group.getId())) {
            // Only the two exclusion ids are mapped here; they open the same screens as in
            // statusAction.
            if (id == 2131165199L) {
                // Open activity
                this.activity.openTemporaryExclusion();
            } else if (id == 2131165200L) {
                // Open activity
                this.activity.openPermanentExclusion();
            } else {
                new IllegalStateException("Unkown Child Ids for Account ResponsableGaming Group, this is a Bug");
            }
        } else if ("bonusTools".equals(group.getId())) {
            // Get list of data
            List bonusToolsList = GlobalSettingsManager.getInstance().getBonusTools();

            // Retrieve element at selected position
            List bonusUrlList = (List) bonusToolsList.get(childPosition);

            // Retrieve item URL at second position of list
            String urlString = (String) bonusUrlList.get(1);

            // Open Bonus site
            this.activity.openBonusWeb(urlString);
        } else if ("userInformations".equals(group.getId())) {
            // index of child clicked
            final int balanceRowIndex = 2;

            // checkPosition of child
            if (childPosition == balanceRowIndex) {
                // Get urls
                String url = GlobalSettingsManager.getInstance().getBalanceDetailUrl();

                // Open web view
                this.activity.openBonusWeb(url);
            }
        } else if ("documents".equals(group.getId())) {
            // Only log the clicked child id
            Log.d("AccountActivity", "childID : " + id);
        } else {
            // Get flag load more
            if (id == -1) {
                // Delegate to manager
                this.activity.loadMoreChildren(group.getId());
            }
        }

        // Returning false leaves the click unconsumed for every group.
        return false;
    }
}
