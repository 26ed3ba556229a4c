package fr.teltabex.betclic.authentication;

import android.util.Log;

/**
 * Notifies the current activity of the authentication state.
 */
class StateChangedNotifier implements Runnable {

    /**
     * The manager parent.
     */
    final AuthenticationManager manager;

    /**
     * Constructor.
     * @param manager the parent.
     */
    StateChangedNotifier(AuthenticationManager manager) {
        this.manager = manager;
    }

    /**
     * Reads manager.authenticationState when run executes, not when this object is created. Does
     * nothing if no activity is current.
     */
    @Override
    public void run() {
        if (manager.currentActivity != null) {
            manager.currentActivity.onAuthenticationStateChanged(manager.authenticationState);
            Log.d("AuthenticationManager", "onAuthenticationStateChanged with mCurrentActivity :" + manager.currentActivity);

        }
    }
}
