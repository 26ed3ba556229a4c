/*
 * An Intent with a fixed action that carries an AuthenticationState, which is checked for non-null
 * at construction time.
 */
package fr.teltabex.betclic.authentication;

import android.content.Intent;

import com.google.common.base.Preconditions;

public class AuthenticationStateChangedIntent extends Intent {

    /**
     * Kept in a Java field rather than an extra, so only this exact object can return it; an
     * Intent rebuilt from a parcel cannot.
     */
    private final AuthenticationManager.AuthenticationState state;

    public AuthenticationStateChangedIntent(AuthenticationManager.AuthenticationState state) {
        super("fr.teltabex.betclic.authentication.IntentAuthenticationUpdate");
        Preconditions.checkNotNull(state, "Authentication state cannot be null");
        this.state = state;
    }

    public AuthenticationManager.AuthenticationState getAuthenticationState() {
        return state;
    }

}
