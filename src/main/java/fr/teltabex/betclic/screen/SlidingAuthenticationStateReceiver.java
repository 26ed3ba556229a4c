/*
 * Broadcast receiver that passes each authentication state change on to the GenericSlidingActivity
 * it holds. It reads the new state out of the received intent and hands it to the activity's
 * update callback.
 */
package fr.teltabex.betclic.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationStateChangedIntent;

class SlidingAuthenticationStateReceiver extends BroadcastReceiver {

    final GenericSlidingActivity activity;

    SlidingAuthenticationStateReceiver(GenericSlidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast requires every intent delivered here to be an AuthenticationStateChangedIntent;
        // any other type throws ClassCastException.
        AuthenticationManager.AuthenticationState state = ((AuthenticationStateChangedIntent) intent).getAuthenticationState();
        activity.onUpdateAuthentificationState(state);

    }

}
