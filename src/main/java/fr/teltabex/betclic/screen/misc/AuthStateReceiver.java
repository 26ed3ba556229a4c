/*
 * Listens for authentication state changes for the push alert configuration activity. When the
 * user becomes logged in, it refreshes the user's favorite matches and restarts the activity's
 * alerts query; it ignores every other state.
 */
package fr.teltabex.betclic.screen.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;
import fr.teltabex.betclic.favorites.cache.UserFavoriteMatchesManager;

class AuthStateReceiver extends BroadcastReceiver {

    final PushAlertConfigurationActivity activity;

    AuthStateReceiver(PushAlertConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires every delivered intent to be an AuthenticationStateChangedIntent; any
        // other intent type throws ClassCastException here.
        AuthenticationManager.AuthenticationState state = ((AuthenticationStateChangedIntent) intent).getAuthenticationState();
        switch (state) {
            case AUTHENTICATION_STATE_LOGGED_IN:
                Log.d(PushAlertConfigurationActivity.TAG, "onReceive : AUTHENTICATION_STATE_LOGGED_IN");
                UserFavoriteMatchesManager.getInstance(this.activity).refresh();
                this.activity.alertsManager.restartQuery();
                break;
            default:
                break;
        }
    }
}
