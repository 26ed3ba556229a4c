package fr.teltabex.betclic.screen.live;

class NoDataRunnable implements Runnable
{
    final LiveActivity activity;

    NoDataRunnable(LiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.showContinuousQueryView(activity.getNoDataMessage(), false);
    }
}
