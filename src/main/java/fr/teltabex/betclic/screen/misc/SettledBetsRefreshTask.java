/*
 * Runnable that rebuilds the settled bets sections through the activity and replaces the adapter's
 * group list with them.
 */
package fr.teltabex.betclic.screen.misc;

class SettledBetsRefreshTask implements Runnable {

    final SettledBetsActivity activity;

    SettledBetsRefreshTask(SettledBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.setGroupList(activity.buildSections(), true);
    }
}
