package fr.teltabex.betclic.screen.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;

class UnreadedMailBoxReceiver extends BroadcastReceiver {
    final CalendarActivity activity;

    UnreadedMailBoxReceiver(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other intents are ignored. LocalBroadcastManager hands over the sent Intent object
        // itself, which lets this subclass check match.
        if (intent instanceof UnreadedMailBoxIntent) {
            UnreadedMailBoxIntent tmpIntent = (UnreadedMailBoxIntent) intent;
            activity.updateSpecialEventTab(tmpIntent.getDrawableId());
        }
    }
}
