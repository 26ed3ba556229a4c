/*
 * Adds the activity's continuous-query view as a non-selectable footer of its list, run through
 * runOnUiThread from a data callback.
 */
package fr.teltabex.betclic.screen.sports;

class FooterAttachRunnable implements Runnable {

    final SportsActivity activity;

    FooterAttachRunnable(SportsActivity sportsActivity) {
        activity = sportsActivity;
    }

    @Override
    public void run() {
        activity.expandableListView.addFooterView(activity.continuousQueryView, null, false);
    }
}
