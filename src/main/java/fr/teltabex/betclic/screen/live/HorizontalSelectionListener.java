package fr.teltabex.betclic.screen.live;

import fr.teltabex.betclic.screen.HorizontalListView;

class HorizontalSelectionListener implements HorizontalListView.OnCheckedChangeListener
{
    final LiveActivity activity;

    HorizontalSelectionListener(LiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(HorizontalListView adapterView, long[] checkedIds)
    {
        if (checkedIds.length > 0)
        {
            this.activity.sportType = (int) checkedIds[0];
            this.activity.cursorProvider.clear();
            this.activity.expandableListAdapter.setGroupList(this.activity.newGroupList(), true);
            this.activity.showContinuousQueryView(this.activity.getInProgressMessage(), true);
            this.activity.resetAndStartQueries();
        }
        else
        {
            this.activity.filterList.setItemChecked(-1L, true);
        }
    }
}
