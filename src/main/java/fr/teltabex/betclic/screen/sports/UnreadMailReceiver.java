/*
 * Passes the unread count from mailbox broadcasts to the activity's badge.
 */
package fr.teltabex.betclic.screen.sports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver extends BroadcastReceiver {

    final SportsActivity activity;

    UnreadMailReceiver(SportsActivity sportsActivity) {
        activity = sportsActivity;

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only intents that are UnreadedMailBoxIntent instances carry a count; any other intent
        // received for the same action is ignored.
        if (intent instanceof UnreadedMailBoxIntent) {
            final UnreadedMailBoxIntent mailboxIntent = (UnreadedMailBoxIntent) intent;
            activity.updateBadge(mailboxIntent.getUnreadCount());
        }
    }
}
