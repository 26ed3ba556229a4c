/*
 * Sends a BettingSlipDeleteIntent through LocalBroadcastManager, so only receivers registered in
 * this process get it. A null context is replaced by the application context from FenreroFacade.
 * If that is also null, a warning is logged and nothing is sent.
 */
package fr.teltabex.betclic.screen.bettingslip.broadcast;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.FenreroFacade;

public class DeleteIntentBroadcastUtils {

	public static void sendDeleteIntent(Context context) {
		Context appContext = context;
		if (appContext == null) {
			appContext = FenreroFacade.getApplicationContext();
		}
		if (appContext != null) {

			Preconditions.checkNotNull(appContext, "Context cannot be null");
			BettingSlipDeleteIntent bettingSlipDeleteIntent = new BettingSlipDeleteIntent();
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(bettingSlipDeleteIntent);

		} else {
			Logger.w("DeleteIntentBroadcastUtils",
					"BettingSlipDeleteIntent delete intent not fired, null Context, this call will be ignored");
		}
	}
}
