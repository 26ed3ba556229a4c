package fr.teltabex.betclic.screen.bettingslip.bet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.ClientChannelStateChangeIntent;

/**
 * Client channel state listener of a bet activity
 */
class BetChannelStateReceiver extends BroadcastReceiver {

	final AbstractBetActivity activity;
	BetChannelStateReceiver(final AbstractBetActivity activityParam) {
		this.activity = activityParam;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any intent that is not a channel state change throws IllegalArgumentException.
		Preconditions.checkArgument(
				intent instanceof ClientChannelStateChangeIntent,
				"Unexpected intent type %s", intent);
		final ClientChannelStateChangeIntent stateIntent = (ClientChannelStateChangeIntent) intent;

		Logger.i("betActivity", "betActivity: clientChannelBroadcastReceiver ");
		// Only SESSION_OPENED triggers an action: the pending bet held by betPlacer, if any, is cancelled.
		// CONNECTED and other states are only logged.
		switch (stateIntent.getChannelState()) {
		case CONNECTED:

			Logger.i("betActivity", "betActivity: CONNECTED ");

			break;
		case SESSION_OPENED:
			
			Logger.i("betActivity", "betActivity: SESSION_OPENED ");
			if (this.activity.betPlacer != null) {
				this.activity.betPlacer.cancelBet();
			}
			
			break;
		default:
			break;
		}
	}

}
