package fr.teltabex.betclic.screen.live;

import android.view.View;

class LiveMatchRefreshTask implements Runnable {
    final LiveMatchActivity activity;

    LiveMatchRefreshTask(final LiveMatchActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        // Does nothing until the group adapter exists.
        if (activity.groupAdapter != null) {
            activity.emptyView.setVisibility(View.GONE);
            activity.groupAdapter.setGroupList(activity.buildGroupList(), true);
            activity.landscapeOrientation = true;
            activity.resetCategoryState();
        }
    }
}
