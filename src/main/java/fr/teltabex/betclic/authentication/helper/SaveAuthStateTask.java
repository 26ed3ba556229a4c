/*
 * Background task that copies values from the AuthenticationManager singleton into a new AuthState
 * and saves it with AuthStateStorage. Any exception is swallowed, and the context is released
 * after the run.
 */
package fr.teltabex.betclic.authentication.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.authentication.AuthenticationManager;

public class SaveAuthStateTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    public SaveAuthStateTask(Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... args) {
        try {
            // Built on the background thread, so it holds the manager's values from when the task
            // runs, not from when it was created.
            AuthState authState = buildAuthState();
            AuthStateStorage.saveAuthState(authState, context);
        } catch (Exception e) {
            // Do nothing
        } finally {
            // Released in finally, so the task stops referencing the context even after an error.
            context = null;
        }
        return null;
    }

    private AuthState buildAuthState() {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthState authState = new AuthState();
        authState.setAuthenticationMessage(authenticationManager.getActivationAddress());
        authState.setLastLogonDate(authenticationManager.getActivationDate());
        authState.setHasValidatedConditions(authenticationManager.getHasValidatedConditions());
        authState.setI18nConfiguration(authenticationManager.getI18nConfiguration());
        authState.setUserId(authenticationManager.getUserDocumentsStatus());
        authState.setAuthenticationState(authenticationManager.getUserId());
        return authState;
    }

}
