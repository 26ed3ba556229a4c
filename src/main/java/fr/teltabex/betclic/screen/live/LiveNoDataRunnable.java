package fr.teltabex.betclic.screen.live;

class LiveNoDataRunnable implements Runnable
{
    final LiveActivity.PreLiveQueryListener activityRef;

    LiveNoDataRunnable(LiveActivity.PreLiveQueryListener activityRef)
    {
        super();
        this.activityRef = activityRef;
    }

    @Override
    public void run()
    {
        activityRef.activity.showContinuousQueryView(activityRef.activity.getNoDataMessage(), false);
    }
}
