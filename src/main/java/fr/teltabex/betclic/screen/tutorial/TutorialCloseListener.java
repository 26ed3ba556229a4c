/*
 * Click listener that closes the given tutorial activity by calling finish on it, whatever view
 * was clicked.
 */
package fr.teltabex.betclic.screen.tutorial;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {

    final FavoriteTutorialActivity activity;

    TutorialCloseListener(FavoriteTutorialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
