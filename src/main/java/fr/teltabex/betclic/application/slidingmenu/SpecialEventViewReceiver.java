package fr.teltabex.betclic.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpecialEventViewReceiver extends BroadcastReceiver {
    final FragmentMenu menu;

    SpecialEventViewReceiver(FragmentMenu menu) {
        this.menu = menu;
    }


    /** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			menu.handleSpecialEventView();
		} catch (Exception e) {
			// NOP
		}
	}
}
