/*
 * Handles the confirm tap on the temporary closure screen. When the date and reason checks pass,
 * it shows the waiting state and sends the disabling request with the reactivation time in
 * seconds. The request also carries either the reason id or the stored password, depending on app
 * version.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.view.View;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

class TemporaryConfirmClickListener implements View.OnClickListener {
	
	final TemporaryClosureActivity activity;

	TemporaryConfirmClickListener( TemporaryClosureActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			
		if (activity.validateForm()) {
			
			Long reasonId = activity.getSelectedReasonId();
			// Narrowed to int. Nothing checked gives -1, which passes validation only on IT, where
			// it is replaced by null below.
			Integer reasonIdInt = reasonId.intValue();
			
			String userPassword = AuthenticationManager.getInstance().getPassword();

			// IT sends the password and no reason id, and other versions send the reason id and no
			// password.
			if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
				reasonIdInt = null;
			} else {
				userPassword = null;
			}

			// The calendar millis are divided by 1000 when sent, so for example 86,400,000 ms
			// becomes 86,400.
			activity.waitingView.setVisibility(View.VISIBLE);
			activity.setProgressBarInActionBar(true);
			
			// Reactivation date sent as a timestamp in seconds
			activity.authManager.sendAccountDisabling(activity.getClientChannel(), activity.calendar.getTimeInMillis()/1000, reasonIdInt, userPassword);
		}
	}
	
}
