/*
 * Sends the "logout" request and maps its outcome onto the AuthenticationManager singleton.
 * logout() saves the current state as the last state and announces LOGGING_OUT, except in the IT
 * app version, then sends with a 30000 timeout. On success it stores nickname, session duration
 * and sport amount from the response and clears the activation data. It then forwards the server
 * response to manageAuthenticationResponse. On failure or timeout the state saved before logout is
 * restored. setActivity only enables toasts; without an activity they are skipped.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.LogoutRequestContent;
import fr.teltabex.betclic.authentication.model.LogoutResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * This class manage the response of the logout web method.
 * 
 */
public class LogoutRequestManager implements
        Request.Callback<LogoutRequestContent, LogoutResponseContent> {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Make a logout web call.
     * 
     * @param clientChannel
     */
    public void logout(ClientChannel clientChannel) {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        Log.d("LogoutRequestManager", "LogOut");
        LogoutRequestContent logoutRequestContent = new LogoutRequestContent();
        Request<LogoutRequestContent, LogoutResponseContent> request = new
                                                                        RequestImpl<LogoutRequestContent,
                                                                                           LogoutResponseContent>("logout",
                                                                                logoutRequestContent);

        // Must come before the LOGGING_OUT update, because the failure and timeout callbacks
        // restore exactly the state saved here.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent
                .setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT
                        .code);
        // IT builds skip the LOGGING_OUT update and keep their current state until a callback
        // arrives; the last state is still saved above.
        if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
        }
        clientChannel.sendRequest(request, this, 30000L);
    }

    /**
     * Restores getLastState() rather than forcing a logged-out state, so after a failed logout the
     * manager returns to the state it had when logout was called.
     */
    @Override
    public void requestDidFailWithError(Request<LogoutRequestContent, LogoutResponseContent> request,
            RequestError error) {
        Log.e("LogoutRequestManager", "RequestDidFailWithError: logoutResponseContent = "
                + request.getContent() + ", error = " + error);
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_logout_message_error,
                    Toast.LENGTH_SHORT).show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

    @Override
    public void requestDidSucceed(Request<LogoutRequestContent, LogoutResponseContent> request) {
        Log.d("LogoutRequestManager",
                "RequestDidSucceed: responseCode = "
                        + request.getCodeResponse() + ", loginResponseContent = "
                        + request.getContent());

        // Reads several fields from the response content, so this path expects the server to
        // return a logout response body.
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        LogoutResponseContent logoutResponseContent = request.getResponseContent();
        Logger.i("LogoutRequestManager", "logoutResponseContent %s ",
                logoutResponseContent.toString());
        authenticationManager.setUserNickName(logoutResponseContent.getUserName());
        // Activation date and address are cleared here; the login success path fills them from its
        // response.
        authenticationManager.setActivationDate(null);
        authenticationManager.setActivationAddress(null);
        authenticationManager.setSessionDuration(logoutResponseContent.getSessionDuration());
        authenticationManager.setAmountSportPlayed(logoutResponseContent.getAmountSportPlayed());

        // IT builds get no success toast, matching the skipped LOGGING_OUT update in logout.
        if (this.activity != null && GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_logout_message_successful, Toast.LENGTH_LONG)
                    .show();
        }

        // The resulting state is whatever the server response carries; this method sets no fixed
        // state of its own.
        authenticationManager.manageAuthenticationResponse(logoutResponseContent, true);
    }

    /**
     * Same recovery as a failure: an error toast when possible, then the state saved by logout is
     * restored.
     */
    @Override
    public void requestDidTimeout(Request<LogoutRequestContent, LogoutResponseContent> request) {
        Log.d("LogoutRequestManager", "RequestDidTimeout: logoutResponseContent = "
                + request.getContent());

        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_logout_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

}
