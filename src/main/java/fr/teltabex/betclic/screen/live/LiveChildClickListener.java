package fr.teltabex.betclic.screen.live;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import fr.teltabex.betclic.screen.AdvancedExpandableListAdapter;
import fr.teltabex.betclic.screen.ui.model.MatchBean;

class LiveChildClickListener implements ExpandableListView.OnChildClickListener
{
    final LiveActivity activity;

    LiveChildClickListener(LiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
    {
        final ExpandableListAdapter expandableListAdapter = parent.getExpandableListAdapter();
        final AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) expandableListAdapter.getGroup(groupPosition);

        if (id != -1)
        {
            if (1 == group.getType())
            {
                final MatchBean bean = (MatchBean) group.getAdapter().getItem(childPosition);
                activity.displayMatchScreen((int) id, bean.sportId, bean.matchDate, bean.competitionPhaseId, bean.matchCaption, false);
            }
            else
            {
                final MatchBean bean = (MatchBean) group.getAdapter().getItem(childPosition);
                activity.displayMatchMarketsScreen(bean.matchId, bean.sportId, bean.competitionPhaseId, bean.matchCaption);
            }
        }
        return true;
    }
}
