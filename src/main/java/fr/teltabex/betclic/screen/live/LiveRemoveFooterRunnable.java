package fr.teltabex.betclic.screen.live;

class LiveRemoveFooterRunnable implements Runnable
{
    final LiveActivity.PreLiveQueryListener activityRef;

    LiveRemoveFooterRunnable(LiveActivity.PreLiveQueryListener activityRef)
    {
        super();
        this.activityRef = activityRef;
    }

    @Override
    public void run()
    {
        if (activityRef.activity.continuousQueryView != null)
        {
            activityRef.activity.expandableListView.removeFooterView(activityRef.activity.continuousQueryView);
            activityRef.activity.continuousQueryView = null;
        }
        activityRef.activity.expandableListAdapter.setGroupList(activityRef.activity.buildExpandableGroups(), true);
    }
}
