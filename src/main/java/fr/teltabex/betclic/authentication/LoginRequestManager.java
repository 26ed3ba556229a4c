/*
 * Sends the "login" request over a ClientChannel and turns its outcome into authentication state
 * on the AuthenticationManager singleton. login() saves the current state as the last state and
 * pushes a LOGGING_IN state. In the FR version it also reports two flags to CapptainAgent. It then
 * stores the stay-connected flag and sends the request with a 30000 timeout. The channel answers
 * through the Request.Callback methods: failure and timeout push LOGGED_OUT, while success copies
 * response fields into AuthenticationManager by response code and then forwards the response
 * itself. Call setActivity before login, which hands the activity to DocumentStateManager and, in
 * the FR version, reads its application context.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;
import com.evriza.capptain.android.sdk.CapptainAgent;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.helper.DocumentStateManager;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.LoginRequestContent;
import fr.teltabex.betclic.authentication.model.LoginResponseContent;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.model.I18nConfiguration;
import fr.teltabex.betclic.settings.model.I18nSettings;

import java.util.List;
import java.util.Vector;

/**
 * This class manage the response of the login web method.
 * 
 */
public class LoginRequestManager implements
        Request.Callback<LoginRequestContent, LoginResponseContent> {

    /**
     * Copied from stayConnected on each login call and read later by requestDidSucceed. It decides
     * whether the password is kept and is passed on as the retain-credentials flag.
     */
    private boolean rememberPassword;
    
    /**
     * Callbacks skip their toasts when this is null, but login uses it directly.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void login(ClientChannel clientChannel, String username, String password,
            Long firstConnectionTime, boolean stayConnected) {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        // Resets the DocumentStateManager obtained for this activity at the start of every login
        // attempt, before any state change.
        DocumentStateManager.getInstance(this.activity).reset();
        Log.d("LoginRequestManager", "LogIn: username = " + username);
        LoginRequestContent loginRequestContent = new LoginRequestContent(username, password,
                firstConnectionTime);
        Request<LoginRequestContent, LoginResponseContent> request = new
                                                                      RequestImpl<LoginRequestContent,
                                                                                         LoginResponseContent>("login",
                                                                              loginRequestContent);
        // Must run before the LOGGING_IN update below, otherwise the saved last state would
        // already be LOGGING_IN.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        // A response object carrying only the LOGGING_IN code is fed through
        // manageAuthenticationResponse, so the manager is in the logging-in state before the
        // request leaves.
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent
                .setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN
                        .code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);

        // Only the FR app version reports these two flags, each in its own bundle and sendAppInfo
        // call. They reflect the AuthenticationManager values read at this point.
        if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
            Bundle info1 = new Bundle();
            Bundle info2 = new Bundle();
            // A null status or a status of 2 counts as sent; any other value, for example 1, gives
            // DocumentsSent=false.
            if (AuthenticationManager.getInstance().getUserDocumentsStatus() == null
                    || AuthenticationManager.getInstance().getUserDocumentsStatus() == 2) {
                info1.putBoolean("DocumentsSent", true);
            }
            else {
                info1.putBoolean("DocumentsSent", false);
            }
            // CodeEntered is false only for the NOT_ACTIVATED state and true for every other
            // state.
            if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED) {
                info2.putBoolean("CodeEntered", false);
            }
            else {
                info2.putBoolean("CodeEntered", true);
            }
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(info1);
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(info2);
        }

        // Kept on the instance because the success callback needs it later and the request content
        // carries no such flag.
        this.rememberPassword = stayConnected;
        // The last argument is the 30000 wait also used by the other managers in this package;
        // when it expires the channel calls requestDidTimeout.
        clientChannel
                .sendRequest(request, this, 30000L);
    }

    /**
     * Shows a short error toast when an activity is set and logs any response content. It then
     * forces LOGGED_OUT instead of restoring the saved last state, unlike the logout and
     * update-user managers.
     */
    @Override
    public void requestDidFailWithError(Request<LoginRequestContent, LoginResponseContent> request,
            RequestError error) {
        Logger.e("LoginRequestManager",
                "RequestDidFailWithError: loginResponseContent = %s, error = %s",
                request.getContent(), error);
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_login_message_error, Toast.LENGTH_SHORT)
                    .show();
        }

        // A response object may exist even on failure; it is only logged and never applied to
        // AuthenticationManager.
        LoginResponseContent loginResponseContent = request.getResponseContent();
        if (loginResponseContent != null) {
            Logger.e("LoginRequestManager", "RequestDidFailWithError: loginResponseContent = %s",
                    loginResponseContent.toString());
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent
                .setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT
                        .code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

    /**
     * Branches on the server response code; code 1000 copies the user profile fields. Whatever the
     * code, the server response object is then forwarded to manageAuthenticationResponse, with its
     * authentication state overwritten for 1006, 1007 and 3110.
     */
    @Override
    public void requestDidSucceed(Request<LoginRequestContent, LoginResponseContent> request) {
        Logger.i("LoginRequestManager", "RequestDidSucceed: request is %s", request);
        if (request != null) {
            Logger.d("LoginRequestManager",
                    "RequestDidSucceed: responseCode = %s, loginResponseContent = %s",
                    request.getCodeResponse(), request.getResponseContent());
        }
        if (request.getResponseContent() != null) {
            Logger.d("LoginRequestManager",
                    "RequestDidSucceed:  loginResponseContent = %s", request
                            .getResponseContent().toString());
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        LoginRequestContent loginRequestContent = request.getContent();
        LoginResponseContent loginResponseContent = request.getResponseContent();

        switch (request.getCodeResponse()) {
            case 1000:
                // Without request content, the username becomes the fixed value "xxx" and only
                // activation date and address are copied. The break skips the profile, password
                // and i18n steps.
                if (loginRequestContent == null) {
                    authenticationManager.setUsername("xxx");
                    authenticationManager.setActivationDate(loginResponseContent
                            .getActivationDate());
                    authenticationManager.setActivationAddress(loginResponseContent
                            .getActivationAddress());
                    break;
                }
                Logger.d("LoginRequestManager",
                        "Update: username = %s , activationDate = %s , activationAddress = %s , userId = %s ",
                        loginRequestContent.getUserName(), loginResponseContent
                                .getActivationDate(), loginResponseContent.getActivationAddress(),
                        loginResponseContent.getUserId());
                authenticationManager.setUsername(loginRequestContent.getUserName());
                authenticationManager.setActivationDate(loginResponseContent.getActivationDate());
                authenticationManager.setActivationAddress(loginResponseContent
                        .getActivationAddress());
                // The id is stored and sent to CapptainAgent only when the response carries one.
                // In the FR version the block below still sets it unconditionally, null included.
                if (loginResponseContent.getUserId() != null) {
                    authenticationManager.setUserId(loginResponseContent.getUserId());
                    sendUserIdToCapptain(loginResponseContent.getUserId().toString());
                }
                authenticationManager.setRetainCredentials(this.rememberPassword);
                authenticationManager.setUserDocumentsStatus(loginResponseContent
                        .getUserDocumentsStatus());
                authenticationManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                authenticationManager.setTandCErrorMessage(loginResponseContent
                        .getTAndCErrorMessage());
                authenticationManager.setUserLastLogonDate(loginResponseContent
                        .getUserLastLogonDate());
                authenticationManager.setHasContractToValidate(loginResponseContent
                        .getHasContractToValidate());
                authenticationManager.setHasTncToValidate(loginResponseContent.getHasTncToValidate());
                authenticationManager.setContractContent(loginResponseContent.getContractContent());
                authenticationManager.setUserDocumentsStandByDays(loginResponseContent
                        .getUserDocumentsStandByDays());
                authenticationManager.setMandatoryFields(loginResponseContent.getMandatoryFields());
                // FR builds also take the first, last and usual names from the response.
                if (GlobalSettingsManager.isFrVersion()) {
                    authenticationManager.setUserId(loginResponseContent.getUserId());
                    authenticationManager.setFirstName(loginResponseContent.getFirstName());
                    authenticationManager.setLastName(loginResponseContent.getLastName());
                    authenticationManager.setUsualName(loginResponseContent.getUsualName());
                }

                // The request's password is kept only when stayConnected was true on the last
                // login call; otherwise any stored password is cleared to null.
                if (rememberPassword) {
                    authenticationManager.setPassword(loginRequestContent.getPassword());
                }
                else {
                    authenticationManager.setPassword(null);
                }
                // The currency code becomes the global current currency through I18nSettings. If
                // AuthenticationManager already holds a configuration, that same object is updated
                // field by field rather than replaced, so every reference to it sees the new
                // values.
                if (loginResponseContent.getI18nConfiguration() != null) {
                    I18nConfiguration i18nConfiguration = loginResponseContent
                            .getI18nConfiguration();
                    String currencyCode = i18nConfiguration.getCurrencyCode();
                    I18nSettings.setCurrentCurrencyCode(currencyCode);
                    I18nConfiguration i18nConf = authenticationManager.getI18nConfiguration();
                    if (i18nConf != null) {
                        i18nConf.setCurrencyCode(currencyCode);
                        i18nConf.setCountryCode(i18nConfiguration.getCountryCode());
                        i18nConf.setLanguageCode(i18nConfiguration.getLanguageCode());
                        i18nConf.setOddsFormatCode(i18nConfiguration.getOddsFormatCode());
                        i18nConf.setTimeZoneId(i18nConfiguration.getTimeZoneId());
                        i18nConf.setIsGermanTax(i18nConfiguration.getIsGermanTax());
                    }
                    // The empty Vector is only a default. Steps reach I18nSettings and the stored
                    // configuration only when the raw steps are non-null, using getFloatSteps().
                    List<Float> valides = new Vector<Float>();
                    if (i18nConfiguration.getSteps() != null) {
                        valides = i18nConfiguration.getFloatSteps();
                        I18nSettings.setSteps(valides);
                        if (i18nConf != null) {
                            i18nConf.setFloatSteps(valides);
                        }
                    }
                }
                break;

            // Forces state code 1006 on the response and stores the T&C texts, migration URL and
            // additional message in AuthenticationManager.
            case 1006:
                loginResponseContent.setAuthenticationState(1006);
                authenticationManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                authenticationManager.setTandCErrorMessage(loginResponseContent
                        .getTAndCErrorMessage());
                authenticationManager.setMigrationUrl(loginResponseContent.getMigrationUrl());
                authenticationManager.setAdditionalMessage(loginResponseContent
                        .getAdditionnalMessage());
                break;
            // Forces state code 1007. It keeps the username and the password regardless of
            // rememberPassword, plus the retain flag and the T&C texts.
            case 1007:
                Logger.i("LoginRequestManager",
                        "LOGIN_RESPONSE_CODE_MIGRATION_TERME_AND_CONDITION %s",
                        loginRequestContent.toString());
                loginResponseContent.setAuthenticationState(1007);
                authenticationManager.setUsername(loginRequestContent.getUserName());
                authenticationManager.setPassword(loginRequestContent.getPassword());
                authenticationManager.setRetainCredentials(this.rememberPassword);
                authenticationManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                authenticationManager.setTandCErrorMessage(loginResponseContent
                        .getTAndCErrorMessage());
                break;
            // Shows the server's own authentication message in a long toast; the state carried by
            // the response is left unchanged.
            case 3100:
                if (this.activity != null) {
                    Toast.makeText(this.activity.getBaseContext(),
                            loginResponseContent.getAuthenticationMessage(),
                            Toast.LENGTH_LONG).show();
                }
                break;
            // Rewrites the response state to 301 before it is forwarded below.
            case 3110:
                loginResponseContent
                        .setAuthenticationState(301);
                break;
            // Any other code only shows the generic error toast; the response is still forwarded
            // below unchanged.
            default:
                if (this.activity != null) {
                    Toast.makeText(this.activity, R.string.authentication_login_message_error,
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }

        // Reached for every response code, so the server response, with any state override above,
        // follows the LOGGING_IN state set in login.
        authenticationManager.manageAuthenticationResponse(loginResponseContent, true);
    }

    /**
     * Handled like a failure: a short error toast when an activity is set, then LOGGED_OUT rather
     * than the saved last state. The log line reads the request content.
     */
    @Override
    public void requestDidTimeout(Request<LoginRequestContent, LoginResponseContent> request) {
        Log.d("LoginRequestManager",
                "RequestDidTimeout: loginResponseContent ="
                        + request.getContent().toString());

        if (this.activity != null) {
            Logger.d("LoginRequestManager", "Request did timeout");
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_login_message_error, Toast.LENGTH_SHORT)
                    .show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent
                .setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT
                        .code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

    /**
     * Envoyer l'userID à capptain.
     * 
     * @param userId
     */
    private void sendUserIdToCapptain(String userId) {
        Bundle info = new Bundle();
        info.putString("userid", userId);
        // Any exception from the Capptain call, including one caused by a null activity, is caught
        // and logged, so reporting the id never stops the success callback that called it.
        try {
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(info);
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.d("LoginRequestManager",
                    "ERROR while sending app info to capptain : %s", e.toString());
        }
    }

}
