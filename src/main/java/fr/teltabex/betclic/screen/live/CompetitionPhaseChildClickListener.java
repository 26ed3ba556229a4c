/*
 * Routes a tap on a match row in a competition phase list to a match screen, with the row's group
 * choosing the target. Rows under the group whose id is "live" open the live match screen, using
 * the row id as the match id. Rows in any other group open the markets screen for the bean's own
 * match id.
 */
package fr.teltabex.betclic.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

class CompetitionPhaseChildClickListener implements ExpandableListView.OnChildClickListener {
    final fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity activity;

    CompetitionPhaseChildClickListener(fr.teltabex.betclic.screen.live.CompetitionPhaseLiveActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View cellView, final int groupPosition,
            final int childPosition, final long id) {
        final AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup(groupPosition);

        // A row whose id is -1 opens nothing, but the click is still reported as consumed below.
        if (id != -1) {
            if ("live".equals(group.getId())) {
                // Case: Live
                final MatchBean bean = (MatchBean) group.getAdapter().getItem(childPosition);
                // The row id is narrowed to int here, while the other branch takes the match id
                // from the bean instead.
                activity.displayMatchScreen((int) id, bean.sportId, bean.sportCaption, bean.competitionPhaseId,
                        bean.competitionPhaseCaption, true);
            } else {
                final MatchBean bean = (MatchBean) group.getAdapter().getItem(childPosition);
                activity.displayMatchMarketsScreen(bean.matchId, bean.sportId, bean.competitionPhaseId,
                        bean.competitionPhaseCaption);
            }
        }
        // Returning true marks every child click as handled, so the list runs no default
        // child-click handling.
        return true;
    }

}
