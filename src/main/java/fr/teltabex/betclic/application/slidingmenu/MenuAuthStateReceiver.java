package fr.teltabex.betclic.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/** Rebinds the menu on the UI thread when the authentication state changes. */
class MenuAuthStateReceiver extends BroadcastReceiver {
	final FragmentMenu menu;

    MenuAuthStateReceiver(FragmentMenu menu) {
        this.menu = menu;
    }

    /** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent intent) {
		final AuthenticationManager.AuthenticationState authenticationState = ((AuthenticationStateChangedIntent) intent)
				.getAuthenticationState();
		final GlobalSettingsManager.AppVersion appVersion = GlobalSettingsManager.appVersion;
		menu.getActivity().runOnUiThread(new AuthStateUiRunnable(this, appVersion, authenticationState));

	}
}
