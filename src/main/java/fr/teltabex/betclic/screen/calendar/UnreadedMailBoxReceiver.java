package fr.teltabex.betclic.screen.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.R;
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
            // The special event tab is redrawn with the mask of its current state, as the tab
            // listener does.
            activity.updateSpecialEventTab(CalendarTabState.getInstance().getSelectedTab() == 2
                    ? R.drawable.calandar_tab_selected_mask : R.drawable.calandar_tab_selected_mask_disabled);
        }
    }
}
