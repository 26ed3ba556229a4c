/*
 * Runnable that hides the progress indicator in the settled bets activity's action bar when it
 * runs.
 */
package fr.teltabex.betclic.screen.misc;

class SettledBetsProgressTask implements Runnable {

    final SettledBetsActivity activity;

    SettledBetsProgressTask(SettledBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
