/*
 * Forces the app into a disabled state by handing the AuthenticationManager a response built on
 * the device rather than one received from the server.
 */
package fr.teltabex.betclic.authentication;

import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;

public class AuthenticationDisabler {

    public static void disableAccountWithMessage(String message) {
        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        // build a fake authentication state
        AuthenticationResponseContent mUserDisabledResponseContent = new AuthenticationResponseContent();
        // Uses the UNDEFINED_DISABLE state code. The message may be null, as when
        // BannedUserListener calls this. The response is passed with true, like a server success.
        mUserDisabledResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_UNDEFINED_DISABLE.code);
        mUserDisabledResponseContent.setAuthenticationMessage(message);
        mAuthenticationManager.manageAuthenticationResponse(mUserDisabledResponseContent, true);
    }
}
