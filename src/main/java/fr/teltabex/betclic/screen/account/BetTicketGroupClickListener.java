/*
 * Consumes every group click on the bet ticket list, whatever the group position or id.
 */
package fr.teltabex.betclic.screen.account;

import android.view.View;
import android.widget.ExpandableListView;

class BetTicketGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final AccountBetTiketActivity activity;

    BetTicketGroupClickListener(AccountBetTiketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView arg0, final View arg1, final int arg2, final long arg3) {
        // True tells ExpandableListView the click is handled, so groups never toggle by touch.
        return true;
    }
}
