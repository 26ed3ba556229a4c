/*
 * Runnable that replaces the live match list with stats groups built from the two group keys
 * captured at construction, passing true to setGroupList.
 */
package fr.teltabex.betclic.screen.live;

class GroupListUpdateTask implements Runnable {
    final LiveMatchActivity activity;

    private final String groupKeyFirst;

    private final String groupKeySecond;

    GroupListUpdateTask(final LiveMatchActivity theactivity, final String groupKey, final String groupKeySecond) {
        activity = theactivity;
        groupKeyFirst = groupKey;
        this.groupKeySecond = groupKeySecond;
    }

    @Override
    public void run() {
        activity.favoriteAdapter.setGroupList(activity.buildStatsGroups(groupKeyFirst, groupKeySecond), true);
    }
}
