/*
 * Handles the confirm tap on the permanent closure screen. Once validation passes, it shows the
 * waiting state and sends the disabling request carrying either the reason id or the stored
 * password, depending on app version.
 */
package fr.teltabex.betclic.screen.account.closure;

import android.view.View;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

class DefinitiveConfirmClickListener implements View.OnClickListener {

	final DefinitiveClosureActivity activity;
	DefinitiveConfirmClickListener( DefinitiveClosureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			
		if (activity.validateReasonSelection()) {
			
			Long reasonId = activity.getSelectedReasonId();
			
			// Narrowed to int. Nothing checked gives -1, which passes validation only on IT, where
			// it is replaced by null below.
			Integer reasonIdInt = reasonId.intValue();
			
			String userPassword = AuthenticationManager.getInstance().getPassword();

			// IT sends the password and no reason id, and every other version sends the reason id
			// and no password.
			if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
				reasonIdInt = null;
			} else {
				userPassword = null;
			}

			activity.waitingView.setVisibility(View.VISIBLE);
			activity.setProgressBarInActionBar(true);
			activity.authManager.sendAccountDisablingById(activity.getClientChannel(), reasonIdInt, userPassword);
		}
	}
	
}
