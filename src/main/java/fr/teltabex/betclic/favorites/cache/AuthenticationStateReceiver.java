package fr.teltabex.betclic.favorites.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;

/**
 * Listen on Authentication State changed and react appropriately.
 * <p/>
 * It refreshes the favorites list when the user logs in.
 */
/*package*/class AuthenticationStateReceiver extends BroadcastReceiver {

    final UserFavoriteMatchesManager favorites;

    AuthenticationStateReceiver(UserFavoriteMatchesManager favorites) {
        this.favorites = favorites;
    }

    @Override
    public void onReceive(Context context, Intent bIntent) {
        // Every intent this receiver gets must be an AuthenticationStateChangedIntent; any other
        // intent throws ClassCastException here.
        AuthenticationStateChangedIntent intent = (AuthenticationStateChangedIntent) bIntent;

        AuthenticationManager.AuthenticationState currentState = intent.getAuthenticationState();

        // Only a login triggers a refresh. Every other state, logout included, leaves the
        // favorites as they are.
        if (currentState == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            // Refresh the favorites
            favorites.refresh();
        }
    }
}
