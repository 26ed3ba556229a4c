package fr.teltabex.betclic.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;

class UnreadMailBadgeReceiver extends BroadcastReceiver {
    final FragmentMenu menu;

    UnreadMailBadgeReceiver(FragmentMenu menu) {
        this.menu = menu;
    }


    /** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent instanceof UnreadedMailBoxIntent) {
			UnreadedMailBoxIntent mailboxIntent = ((UnreadedMailBoxIntent) intent);
			menu.showMessageBadge(mailboxIntent.getUnreadCount());
		}
	}
}
