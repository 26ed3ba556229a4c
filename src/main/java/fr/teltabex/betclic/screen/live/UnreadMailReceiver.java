package fr.teltabex.betclic.screen.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver extends BroadcastReceiver
{
    final LiveActivity activity;

    UnreadMailReceiver(LiveActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent instanceof UnreadedMailBoxIntent)
        {
            int unreadedMailBox = ((UnreadedMailBoxIntent) intent).getUnreadCount();
            activity.updateBadge(unreadedMailBox);
        }
    }
}
