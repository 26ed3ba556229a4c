/*
 * Broadcast receiver that passes each authentication state change on to the GenericActivity it was
 * built with. It reads the new state out of the received intent and hands it to the activity's
 * update callback.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;

class AuthenticationStateReceiver extends BroadcastReceiver {

    final GenericActivity activity;

    AuthenticationStateReceiver(GenericActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only an AuthenticationStateChangedIntent may be delivered here, because the cast throws
        // ClassCastException for any other Intent type.
        AuthenticationManager.AuthenticationState state = ((AuthenticationStateChangedIntent) intent).getAuthenticationState();
        activity.onUpdateAuthentificationState(state);

    }

}
