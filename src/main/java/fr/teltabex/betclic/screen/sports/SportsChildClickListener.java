/*
 * Opens the live screen for a tapped competition phase. It looks up the group of the tapped child
 * and reads the phase bean from that group's cursor adapter. It then passes the row id, which
 * CompetitionPhaseAdapter.getItemId sets to the phase id, to the activity together with the bean's
 * sport id and caption.
 */
package fr.teltabex.betclic.screen.sports;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import fr.teltabex.betclic.screen.ui.model.CompetitionPhaseBean;

/**
 * Click on competitionphase
 */
class SportsChildClickListener implements OnChildClickListener {

    final SportsActivity activity;

    SportsChildClickListener(final SportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        AdvancedExpandableListAdapter adapter = (AdvancedExpandableListAdapter) parent.getExpandableListAdapter();
        ExpandableGroup group = (ExpandableGroup) adapter.getGroup(groupPosition);
        // A row id of -1 opens nothing, and the click is still reported as handled by returning
        // true.
        if (id != -1L) {
            final CompetitionPhaseBean competitionPhaseBean = (CompetitionPhaseBean) group.getAdapter().getItem(childPosition);
            Logger.i(SportsActivity.TAG4, "CompetitionPhaseBean : %s", competitionPhaseBean.toString());

            activity.displayCompetitionPhaseLiveScreen((int) id, competitionPhaseBean.sportId, competitionPhaseBean.competitionPhaseCaption);
        }
        return true;
    }
}
