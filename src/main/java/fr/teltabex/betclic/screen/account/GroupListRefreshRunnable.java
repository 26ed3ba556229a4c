package fr.teltabex.betclic.screen.account;

/**
 * Group list reload runnable.
 */
class GroupListRefreshRunnable implements Runnable {

    final AccountActivity activity;

    /**
     * Rebuilds the whole group list from the activity and hands it to the shared adapter.
     */
    GroupListRefreshRunnable(AccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Reload adapter callback.
     */
    @Override
    public void run() {
        // Refresh group list
        activity.listAdapter.setGroupList(activity.buildGroupList(), true);
    }
}
