package fr.teltabex.betclic.mailbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;

class AuthStateReceiver extends BroadcastReceiver {
	private final MailBoxProvider provider;

	AuthStateReceiver(MailBoxProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				&& AuthenticationManager.getInstance().getUserId() != null) {
			Log.d(MailBoxProvider.TAG, "MailBoxProvider mail AUTHENTICATION_STATE_LOGGED_IN");
			FenreroFacade.init(context.getApplicationContext());
			provider.startQuery();
			provider.start();
		} else if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT) {
			Log.d(MailBoxProvider.TAG, "MailBoxProvider mail AUTHENTICATION_STATE_LOGGED_OUT");
			provider.stop();
			provider.unreadCount = null;
			Log.d(MailBoxProvider.TAG, "MailBoxProvider Mail Box aQueryData unregister  mailBoxMessageProcessor ");
			FenreroFacade.init(context.getApplicationContext());
			FenreroFacade.getClientChannel().unregisterMessageProcessor("mailBoxBadge", provider.messageProcessor);

		}

	}
}
