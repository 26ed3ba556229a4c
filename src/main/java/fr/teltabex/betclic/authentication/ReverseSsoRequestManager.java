/*
 * Sends the "reverseSSOLogin" request with a username and an encoded password, optionally with a
 * birthday date, and reports the outcome into the AuthenticationManager singleton. Both entry
 * points save the current state as the last state. Unlike login, they push no intermediate state
 * before sending with a 30000 timeout. Response code 1000 forwards the server response to change
 * the authentication state. Any other code only shows a toast, while failure and timeout restore
 * the saved state. The activity is used only for toasts, so setActivity is optional.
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
import fr.teltabex.betclic.authentication.model.ReverseSSOLoginRequestContent;
import fr.teltabex.betclic.authentication.model.ReverseSSOLoginResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * This class manage the response of the reverse SSO login web method.
 * 
 */
public class ReverseSsoRequestManager
        implements
        Request.Callback<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Make a reverse SSO login web call.
     * 
     * @param clientChannel
     * @param username
     * @param encodedUserPassword
     */
    public void reverseSsoLogin(ClientChannel clientChannel, String username,
            String encodedUserPassword) {
        AuthenticationManager am = AuthenticationManager.getInstance();
        ReverseSSOLoginRequestContent reverseSSOLoginRequestContent = new
                                                                       ReverseSSOLoginRequestContent();
        reverseSSOLoginRequestContent.setUsername(username);
        reverseSSOLoginRequestContent.setEncodedUserPassword(encodedUserPassword);

        // Saved so the failure and timeout callbacks can restore it; no LOGGING_IN state is pushed
        // here.
        am.setLastState(am.getAuthenticationState());

        clientChannel.sendRequest(
                new RequestImpl<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent>(
                        "reverseSSOLogin", reverseSSOLoginRequestContent),
                this, 30000L);
    }

    /**
     * Same call as reverseSsoLogin, with an optional birthday converted to a timestamp before
     * sending.
     */
    public void reverseSsoLoginWithBirthday(ClientChannel clientChannel, String username,
            String encodedUserPassword, String birthdayDate) {

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        ReverseSSOLoginRequestContent reverseSSOLoginRequestContent = new
                                                                       ReverseSSOLoginRequestContent();
        reverseSSOLoginRequestContent.setUsername(username);
        reverseSSOLoginRequestContent.setEncodedUserPassword(encodedUserPassword);

        // Expects "ddMMyyyy" parsed with the configured locale. For example, "25121990" becomes
        // midnight on 25 December 1990 in the default time zone. A null input leaves the birthday
        // field unset.
        if (birthdayDate != null) {
            Calendar calendar = new GregorianCalendar();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy", GlobalSettingsManager
                    .getInstance().getI18nSettings().getLocale());
            Long timeStamp = null;
            try {
                Date date = null;
                date = sdf.parse(birthdayDate);
                calendar.setTime(date);
                // Dividing the millisecond value by 1000 gives whole seconds since the epoch. If
                // parsing throws, timeStamp stays null and the request carries a null birthday.
                timeStamp = (Long) (calendar.getTimeInMillis() / 1000);
            }
            catch (ParseException e) {
            }
            reverseSSOLoginRequestContent.setBirthdayDate(timeStamp);
        }

        authenticationManager.setLastState(authenticationManager.getAuthenticationState());

        Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request = new
                                                                                          RequestImpl<ReverseSSOLoginRequestContent,
                                                                                                             ReverseSSOLoginResponseContent>(
                                                                                                  "reverseSSOLogin",
                                                                                                  reverseSSOLoginRequestContent);

        clientChannel.sendRequest(request, this, 30000L);
    }

    /**
     * Shows the reverse-SSO error toast when possible, then restores the state saved before the
     * request was sent.
     */
    @Override
    public void requestDidFailWithError(
            Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request,
            RequestError error) {
        Logger.e("ReverseSSORequestManager",
                "RequestDidFailWithError: reverseSSOResponseContent = %s , error = %s",
                request.getContent(), error);

        if (this.activity != null) {
            Toast toast = Toast.makeText(this.activity.getBaseContext(),
                    R.string.reverse_sso_message_error, Toast.LENGTH_SHORT);
            toast.show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

    @Override
    public void requestDidSucceed(
            Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request) {
        Logger.i("ReverseSSORequestManager",
                "RequestDidSucceed: responseCode = %s, reverseSSOResponseContent = %s",
                request.getCodeResponse(), request.getResponseContent());

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        ReverseSSOLoginRequestContent reverseSSOLoginRequestContent = request.getContent();
        ReverseSSOLoginResponseContent reverseSSOLoginResponseContent = request
                .getResponseContent();

        // Only code 1000 updates AuthenticationManager. It stores the username from the request
        // and, for the two versions tested below, the currency from the response's i18n
        // configuration when present.
        if (1000 == request
                .getCodeResponse()) {
            Log.d("ReverseSSORequestManager", "code accepted");
            authenticationManager.setUsername(reverseSSOLoginRequestContent.getUsername());

            if (GlobalSettingsManager.isComVersion() ||
                    GlobalSettingsManager.isExpektVersion()) {
                I18nConfiguration i18nConfiguration = reverseSSOLoginResponseContent
                        .getI18nConfiguration();
                if (i18nConfiguration != null) {
                    I18nSettings.setCurrentCurrencyCode(i18nConfiguration.getCurrencyCode());
                }
            }
            // The server's authentication message is cleared before forwarding, so
            // manageAuthenticationResponse receives the response without it.
            reverseSSOLoginResponseContent.setAuthenticationMessage(null);
            authenticationManager.manageAuthenticationResponse(reverseSSOLoginResponseContent,
                    true);
        }
        else {
            // Other codes only show a toast. manageAuthenticationResponse is not called, so the
            // state stays as it was when the request was sent.
            if (this.activity != null) {
                Toast toast = Toast.makeText(this.activity.getBaseContext(),
                        R.string.reverse_sso_message_error, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * Uses the login error text rather than the reverse-SSO one, then restores the saved last
     * state as the failure path does.
     */
    @Override
    public void requestDidTimeout(
            Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request) {
        Logger.d("ReverseSSORequestManager", "RequestDidTimeout: loginResponseContent = %s ",
                request.getContent());

        if (this.activity != null) {
            Toast toast = Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_login_message_error, Toast.LENGTH_SHORT);
            toast.show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);

    }
}
