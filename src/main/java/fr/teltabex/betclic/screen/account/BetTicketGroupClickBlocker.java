/*
 * Consumes every group click on the bet ticket list so that no group expands or collapses by
 * touch.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;
import android.widget.ExpandableListView;

class BetTicketGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final AccountBetTiketActivity activity;

    BetTicketGroupClickBlocker(AccountBetTiketActivity activity) {
        this.activity = activity;
    }

    /**
     * Block child expanding.
     */
    @Override
    public boolean onGroupClick(final ExpandableListView arg0, final View arg1, final int arg2, final long arg3) {
        // Returning true marks the click as handled, which stops ExpandableListView's default
        // expand and collapse toggle.
        return true;
    }
}
