/*
 * Keeps one process-wide record of the signed-in user: the authentication state, profile and
 * account details, the stored credentials, and the screen currently in front. Screens call
 * notifyForResume and notifyForPause in pairs. Resume registers the authentication message
 * listener and, on first use, loads the username, password, retain flag and stored auth state.
 * manageAuthenticationResponse turns a server response (or its absence) into a new state. It then
 * saves the state, closes protected screens or posts a change notice, opens the screen that state
 * needs, clears cookies on logout, and broadcasts the change. toSerializable and
 * restoreFromSerializable copy the profile fields out of and back into the singleton.
 */
package fr.teltabex.betclic.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.CookieManager;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.clientchannel.MessageListener;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.authentication.helper.AuthState;
import fr.teltabex.betclic.authentication.helper.AuthStateStorage;
import fr.teltabex.betclic.authentication.helper.SaveAuthStateTask;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.SerializableAuthManager;
import fr.teltabex.betclic.authentication.screen.ActivationCodeActivity;
import fr.teltabex.betclic.authentication.screen.BlockedAccountActivity;
import fr.teltabex.betclic.authentication.screen.ContractAndRegulationActivity;
import fr.teltabex.betclic.authentication.screen.DocumentsActivity;
import fr.teltabex.betclic.authentication.screen.MigrationTermAndConditionActivity;
import fr.teltabex.betclic.authentication.screen.MissingDataActivity;
import fr.teltabex.betclic.authentication.screen.cgulasttransactions.CguAndLastTransactionsActivity;
import fr.teltabex.betclic.model.ArjelAsyncMessage;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.account.SummaryAccountActivity;
import fr.teltabex.betclic.screen.account.completion.recovery.CompletionRecoveryActivity;
import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;
import fr.teltabex.betclic.screen.ui.AlertDialogFragment;
import fr.teltabex.betclic.settings.GlobalSettingsManager;
import fr.teltabex.betclic.settings.GlobalSettingsManager.AppVersion;
import fr.teltabex.betclic.settings.model.I18nConfiguration;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AuthenticationManager as centralized authentication state informations management.
 *
 */
public class AuthenticationManager implements Serializable {

    /**
     * Lazily created by getInstance; restoreFromSerializable acts only while this is still null.
     */
    private static AuthenticationManager instance = null;

    public String getUsualName() {
        return usualName;
    }

    private String usualName;

    public void setUsualName(final String usualName) {
        this.usualName = usualName;
    }

    /**
     * List of the differents states a user can be.
     *
     */
    public enum AuthenticationState {

        /**
         * Not logged in.
         */

        AUTHENTICATION_STATE_LOGGED_OUT(0),
        /**
         * Logging out.
         */
        AUTHENTICATION_STATE_LOGGING_OUT(1),
        /**
         * Logging in.
         */
        AUTHENTICATION_STATE_LOGGING_IN(2),

        /*
         * --------------------------------------------- LogIn Status-----------------------
         */
        /**
         * user is logged in
         */
        AUTHENTICATION_STATE_LOGGED_IN(100),

        /** user is in a special "AUTHENTICATION_STATE_SAFE_USER" state */
        AUTHENTICATION_STATE_SAFE_USER(101),

        /** user is in a special "AUTHENTICATION_STATE_LIMITED" state */
        AUTHENTICATION_STATE_LIMITED(102),

        /** user is in a special "AUTHENTICATION_STATE_LOGGED_IN" state */
        AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS(103),

        /** user is in a special "AUTHENTICATION_STATE_LOGGED_IN" state */
        AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED(104),

        /** user is in a special "AUTHENTICATION_STATE_LOGGED_IN" state */
        AUTHENTICATION_STATE_NOT_ACTIVATED(105),

        /** user is in a special "AUTHENTICATION_STATE_LOGGED_IN" state */
        AUTHENTICATION_STATE_FR_PATRONYMIC_TERM_AND_CONDITIONS_NOT_VALIDATED(106),

        /** user is in a special "AUTHENTICATION_STATE_LOGGED_IN" state */
        AUTHENTICATION_STATE_MISSING_DATA(107),

        /*
         * --------------------------------------------- LogOut Status---------------------
         */
        /**
         * The user's account is not yet validated
         */
        AUTHENTICATION_STATE_USER_NOT_VALIDATED(202),
        /**
         * The user's account is in stand-by
         */
        AUTHENTICATION_STATE_STANDBY(203),
        /**
         * The user's account is in unqualified block.
         */
        AUTHENTICATION_STATE_UNDEFINED_BLOCK(300),
        /**
         * The user's account is blocked.
         */
        AUTHENTICATION_STATE_BLOCKED_PASSWORD(301),
        /**
         * The user's account is temporary set as disabled.
         */
        AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE(302),
        /**
         * The user's account is permanently set as disabled.
         */
        AUTHENTICATION_STATE_PERMANENT_USER_DISABLE(303),
        /**
         * The user's account is permanently 'banned'.
         */
        AUTHENTICATION_STATE_PERMANENT_USER_DISABLE_BAN(304),

        /**
         * Currency of the user is not supported
         */
        AUTHENTICATION_STATE_UNSUPPORTED_CURRENCY(350),

        /**
         * The user's account has been suspected of fraud.
         */
        AUTHENTICATION_STATE_FRAUD(401),
        /**
         * User is not allowed to play (disabled).
         */
        AUTHENTICATION_STATE_UNDEFINED_DISABLE(500),
        /**
         * The user's documents have been rejected.
         */
        AUTHENTICATION_STATE_DOCUMENTS_REJECTED(501),
        /**
         * Never activated.
         */
        AUTHENTICATION_STATE_NEVER_ACTIVATED(502),
        /**
         * If the user's account is disabled.
         */
        AUTHENTICATION_STATE_ACCOUNT_DISABLED(503),

        /** The user's account has been locked */
        AUTHENTICATION_STATE_LOCKED_ACCOUNT(600),

        /**
         * Code 1006 is separate from AUTHENTICATION_STATE_MISSING_DATA (107), and
         * displayScreenForState sends the two to different screens.
         */
        AUTHENTICATION_STATE_MISSIG_DATA(1006),
        AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION(1007),

        AUTHENTICATION_STATE_BANNED_USER(5000);

        /**
         * Maps each numeric code to its constant so fromCode does not have to scan values() on
         * every lookup.
         */
        private static SparseArray<AuthenticationState> codeToState = new SparseArray<AuthenticationState>();

        static {
            // Filled once when the enum class is initialised; every constant has a distinct code,
            // so no entry is overwritten.
            for (AuthenticationState s : values()) {
                codeToState.put(s.code, s);
            }
        }

        /**
         * Converts a server code into a constant, for example 301 gives
         * AUTHENTICATION_STATE_BLOCKED_PASSWORD. Any code missing from the table throws
         * InvalidParameterException instead of returning null, so callers never receive a null
         * state.
         */
        public static AuthenticationState fromCode(int code) {
            AuthenticationState s = codeToState.get(code);
            if (s == null) {
                throw new InvalidParameterException("Unknown code: " + code);
            }
            return s;
        }

        /**
         * The numeric value sent by the server and used as the key in codeToState; logout sends
         * the LOGGED_OUT code back through fromCode.
         */
        public final int code;

        AuthenticationState(int code) {
            this.code = code;
        }
    }

    /**
     * Current state, starting at LOGGED_OUT; besides manageAuthenticationResponse,
     * displayScreenForState rewrites it through setAuthenticationState for the send-documents
     * case.
     */
    AuthenticationState authenticationState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;

    /**
     * Only logout and setLastState write this; the LOGGED_OUT branch of displayScreenForState
     * reads it to decide whether the summary screen opens.
     */
    private AuthenticationState lastState = authenticationState;

    public AuthenticationState getLastState() {
        return lastState;
    }

    public void setLastState(AuthenticationState lastState) {
        this.lastState = lastState;
    }

    private String authenticationMessage;

    private I18nConfiguration i18nConfiguration;

    private Long activationDate;

    private String activationAddress;

    private Integer userId;

    private Integer userDocumentsStatus;

    /**
     * Starts as true, and a response overwrites it only when it carries a non-null value.
     */
    private Boolean hasValidatedConditions = true;

    private String firstName;

    private String lastName;

    private Long userLastLogonDate;

    private Boolean hasContractToValidate;

    private Boolean hasTncToValidate;

    private String contractContent;

    private String tandCMessage;

    private String tandCErrorMessage;

    private Integer userDocumentsStandByDays;

    private Float amountSportPlayed;

    private Long sessionDuration;

    private List<MandatoryFieldContent> mandatoryFields;

    // migration content

    private String migrationUrl;

    private String additionalMessage;

    // common content
    private final Set<ArjelAsyncMessage> arjelMessages = new HashSet<ArjelAsyncMessage>();

    /**
     * Message criterion for authentication.
     */
    private static final String CRITERION_AUTHENTICATION = "authentication";

    private String username = null;

    private String password = null;

    /**
     * Each saved flag is true once the value has been written to preferences while a screen was
     * present; notifyForResume retries the write while it is false.
     */
    private boolean usernameSaved = false;

    /**
     * Each loaded flag makes notifyForResume read its preference only once per instance.
     */
    private boolean usernameLoaded = false;

    private boolean passwordLoaded = false;

    private boolean retainCredentialsLoaded = false;

    /**
     * Stays null until loaded or set; getRetainCredentials reports null as false.
     */
    private Boolean retainCredentials;

    private boolean passwordSaved;

    private boolean retainCredentialsSaved;

    /**
     * Registered with the client channel under CRITERION_AUTHENTICATION on resume and unregistered
     * on pause, always with this same instance so the pair matches.
     */
    private final MessageListener<Integer> authenticationListener = new BannedUserListener(this);

    /**
     * The screen currently in front; it is null between notifyForPause and the next
     * notifyForResume, and every screen-opening and preference helper checks for that.
     */
    ScreenNavigator currentActivity;

    private AlertDialogFragment alertDialog;
    private String userNickName;

    /**
     * True until the first notifyForResume has run loadAuthState, so stored state is read only
     * once.
     */
    private boolean stateLoadPending=true;

    /**
     * Default constructor.
     */
    private AuthenticationManager() {
    }

    /**
     * Return the AuthenticationManager singleton.
     *
     * @return AuthenticationManager singleton
     */
    public static AuthenticationManager getInstance() {
        // Created on first call with every field at its default; there is no other way to reset
        // the instance.
        if (instance == null) {
            instance = new AuthenticationManager();
        }

        return instance;
    }

    /**
     * Notify authentication manager that view is ready.
     *
     * @param activity
     *            Activity requiring notification
     * @param clientChannel
     *            ClientChannel
     */
    public void notifyForResume(final ScreenNavigator activity, final ClientChannel clientChannel) {
        // Must be called when a screen becomes visible, before any preference access, because the
        // load and save helpers below need currentActivity to be set.
        Preconditions.checkNotNull(activity, "Activity must not be null.");
        Preconditions.checkNotNull(clientChannel, "ClientChannel must not be null.");

        Log.d("AuthenticationManager", "NotifyForResume: " + activity.toString());
        currentActivity = activity;
        // Registered on every resume and undone in notifyForPause, so only the screen in front
        // receives authentication messages.
        clientChannel.registerMessageProcessor(CRITERION_AUTHENTICATION, authenticationListener);

        // Any state other than plain LOGGED_IN, including the logged-in variants such as
        // SAFE_USER, closes a screen whose intent is marked protected.
        if ((!AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState))
                && ProtectedIntent.isProtected(currentActivity.getIntent())) {
            Log.d("AuthenticationManager", "Close protected activity for authenticationState: " + authenticationState);
            // A protected activity shouldn't be displayed
            currentActivity.finish();
        }

        // Loading the saved Username
        if (!usernameLoaded) {
            // currentActivity was set just above, so loadUsername always reads preferences here; a
            // username absent from preferences gives null.
            username = loadUsername();
            usernameLoaded = true;
        }

        // Writes the username back when it is known but was never saved, for example after
        // restoreFromSerializable set it while no screen was present.
        if ((username != null) && (!usernameSaved)) {
            usernameSaved = saveUsername(username);
        }

        if (!retainCredentialsLoaded) {
            this.retainCredentials = loadRetainCredentials();
            retainCredentialsLoaded = true;
        }
        // loadRetainCredentials returns false rather than null when a screen is present, so this
        // value is non-null here and gets saved once.
        if ((this.retainCredentials != null) && ((!retainCredentialsSaved))) {
            retainCredentialsSaved = saveRetainCredentials(this.retainCredentials);
        }

        if (!passwordLoaded) {
            password = loadPassword();
            passwordLoaded = true;
        }

        if ((password != null) && (!passwordSaved)) {
            passwordSaved = savePassword(password);
        }

        // Runs only on the first resume because loadAuthState clears the flag whether or not
        // stored state was found.
        if (stateLoadPending) {
            loadAuthState();
        }

    }

    /**
     * Reads the stored AuthState with the current screen's context and copies its values into the
     * fields below; when nothing is stored, the fields keep their current values.
     */
    private void loadAuthState() {
        AuthState loadAuthState = AuthStateStorage.loadAuthState(currentActivity.getContext());
        if (loadAuthState != null) {
            activationAddress = loadAuthState.getAuthenticationMessage();
            userId = loadAuthState.getAuthenticationState();
            userDocumentsStatus = loadAuthState.getUserId();
            i18nConfiguration = loadAuthState.getI18nConfiguration();
            activationDate = loadAuthState.getLastLogonDate();
            hasValidatedConditions = loadAuthState.getHasValidatedConditions();

        }
        // Cleared even when nothing was stored, so a missing store is not retried on later
        // resumes.
        stateLoadPending = false;
    }

    /**
     * Notify authentication manager that view is not ready anymore.
     *
     * @param activity
     *            Activity requiring notification
     * @param clientChannel
     *            ClientChannel
     */
    public void notifyForPause(final ScreenNavigator activity, final ClientChannel clientChannel) {
        // The activity must be the same one passed to the last notifyForResume, otherwise
        // checkArgument throws IllegalArgumentException.
        Preconditions.checkArgument(currentActivity.equals(activity), "Activity must be equals to CurrentActivity.");
        Preconditions.checkNotNull(clientChannel, "ClientChannel must not be null.");

        Log.d("AuthenticationManager", "NotifyForPause: " + activity.toString());
        clientChannel.unregisterMessageProcessor(CRITERION_AUTHENTICATION, authenticationListener);

        // From here until the next resume, the helpers that need a screen skip their work, and
        // broadcasts use the application context.
        currentActivity = null;
    }

    /**
     * Builds a fake response carrying the LOGGED_OUT code and runs it through the normal path, so
     * logout also saves state, closes protected screens, clears cookies and broadcasts.
     */
    public void logout() {
        AuthenticationResponseContent responseContent = new AuthenticationResponseContent();
        responseContent.setAuthenticationState(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.code);

        // Set before the response is handled, so the LOGGED_OUT branch of displayScreenForState
        // sees lastState as LOGGED_OUT and does not open the summary screen after an explicit
        // logout.
        lastState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;

        manageAuthenticationResponse(responseContent, true);
    }

    /**
     * Handles every state change. The steps run in order: update fields, save state and refresh
     * the current screen, open a screen when displayScreen is true, clear cookies on LOGGED_OUT,
     * then broadcast the final state. An unknown state code throws from fromCode before any field
     * changes.
     */
    public void manageAuthenticationResponse(final AuthenticationResponseContent responseContent, boolean displayScreen) {
        if (responseContent != null) {
            // general information
            final AuthenticationState newState = AuthenticationState.fromCode(responseContent.getAuthenticationState());

            // Only the state, message, i18n configuration, arjel messages and validated-conditions
            // flag come from the response; the profile fields are left as they are.
            Log.d("AuthenticationManager", "ManageAuthenticationResponse: oldState = " + authenticationState + ", newState = " + newState);

            this.authenticationState = newState;
            this.authenticationMessage = responseContent.getAuthenticationMessage();

            if (responseContent.getI18nConfiguration() != null) {
                this.i18nConfiguration = responseContent.getI18nConfiguration();
            }
            // Replaces rather than merges, so the set always holds exactly the last response's
            // messages.
            this.arjelMessages.clear();
            this.arjelMessages.addAll(responseContent.getArjelMessages());
            // A null value in the response keeps the previous flag instead of clearing it.
            if (responseContent.getHasValidatedConditions() != null) {
                hasValidatedConditions = responseContent.getHasValidatedConditions();
            }

        } else {
            // Fall back to logged out when no response content is given
            final AuthenticationState oldState = authenticationState;
            // A null response is treated as a logout, but lastState is not touched, unlike in
            // logout().
            final AuthenticationState newState = authenticationState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;;

            Log.d("AuthenticationManager", "ManageAuthenticationResponse: oldState = " + oldState + ", responseContent =null , newState = " + newState);
            this.authenticationState = newState;
        }

        // Without a screen in front, the state is neither saved nor shown; only the screen step,
        // the cookie step and the broadcast still run.
        if (currentActivity != null) {
            // Starts a SaveAuthStateTask with the screen's context to store the new state.
            new SaveAuthStateTask(currentActivity.getContext()).execute();
            // A protected screen is closed instead of being notified; any other screen gets a
            // StateChangedNotifier posted to its UI thread.
            if (ProtectedIntent.isProtected(currentActivity.getIntent()) && !(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState))) {
                // A protected activity shouldn't be displayed
                currentActivity.finish();
                Log.d("AuthenticationManager", "mCurrentActivity.finish()" + currentActivity);

            } else {
                currentActivity.getCurrentActivity().runOnUiThread(new StateChangedNotifier(this));
            }
        }

        // Do the UI process
        if (displayScreen) {
            // This may change authenticationState, for example SEND_DOCUMENTS becomes LOGGED_IN.
            // The cookie check and the broadcast below read the field afterwards, so they see the
            // rewritten state.
            displayScreenForState(authenticationState);
        }
        // Errors while clearing cookies are caught, so a failure there never stops the broadcast
        // that follows.
        try {
            if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(authenticationState)) {
                // Clear cookies
                CookieManager.getInstance().removeAllCookie();
            }
        } catch (Exception e) {
            // Failures while clearing cookies are ignored
        }

        // Do the business process
        fireAuthenticationStatusChanged(authenticationState);
    }

    /**
     * Return the current user authentication state.
     *
     * @return AuthenticationState
     */
    public AuthenticationState getAuthenticationState() {
        return authenticationState;
    }

    /**
     * Return the current user i18Configuration state.
     *
     * @return I18nConfiguration
     */
    public I18nConfiguration getI18nConfiguration() {
        return i18nConfiguration;
    }

    public String getUsername() {
        return username;
    }

    protected void setUsername(final String username) {
        // The preference write happens first; with no screen present it returns false, and
        // notifyForResume later retries because the field is set anyway.
        this.usernameSaved = saveUsername(username);
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    protected void setPassword(final String password) {
        this.passwordSaved = savePassword(password);
        this.password = password;
    }

    public Boolean getRetainCredentials() {

        // Turns a never-loaded null into false, so callers always get a definite answer.
        return retainCredentials == null ? false : retainCredentials;
    }

    protected void setRetainCredentials(boolean checkboxRetainCredentials) {
        this.retainCredentialsSaved = saveRetainCredentials(checkboxRetainCredentials);
        this.retainCredentials = checkboxRetainCredentials;
    }

    public Long getActivationDate() {
        return activationDate;
    }

    protected void setActivationDate(final Long activationDate) {
        this.activationDate = activationDate;
    }

    public String getActivationAddress() {
        return activationAddress;
    }

    protected void setActivationAddress(final String activationAddress) {
        this.activationAddress = activationAddress;
    }

    /**
     * @return the authenticationMessage
     */
    public String getAuthenticationMessage() {
        return authenticationMessage;
    }

    public void setAuthenticationMessage(String authenticationMessage) {
        this.authenticationMessage = authenticationMessage;
    }

    public Set<ArjelAsyncMessage> getArjelMessages() {
        return arjelMessages;
    }

    public Boolean getHasValidatedConditions() {
        return hasValidatedConditions;
    }

    public void setHasValidatedConditions(boolean hasValidatedConditions) {
        this.hasValidatedConditions = hasValidatedConditions;
    }

    public Integer getUserId() {
        return userId;
    }

    protected void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserDocumentsStatus() {
        return userDocumentsStatus;
    }

    public void setUserDocumentsStatus(Integer userDocumentsStatus) {
        this.userDocumentsStatus = userDocumentsStatus;
    }

    public String getTandCMessage() {
        return tandCMessage;
    }

    public void setTandCMessage(String tandCMessage) {
        this.tandCMessage = tandCMessage;
    }

    public String getTandCErrorMessage() {
        return tandCErrorMessage;
    }

    public void setTandCErrorMessage(String tandCErrorMessage) {
        this.tandCErrorMessage = tandCErrorMessage;
    }

    /**
     * Writes to the private preferences file of the current screen with a synchronous commit. It
     * returns true only when a screen was present, which the caller stores as usernameSaved.
     */
    protected boolean saveUsername(final String username) {
        boolean res = false;
        if (currentActivity != null) {
            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);

            final Editor editor = sharedPreferences.edit();
            editor.putString("username", username);
            // commit writes before returning, so a later load in the same run sees the value.
            editor.commit();
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Returns null when no screen is present or nothing is stored, and sets usernameLoaded to
     * match whether preferences were actually read.
     */
    private String loadUsername() {
        String res = null;
        if (currentActivity != null) {

            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            res = sharedPreferences.getString("username", null);
            this.usernameLoaded = true;
        } else {
            this.usernameLoaded = false;
        }
        return res;
    }

    /**
     * Same pattern as saveUsername, under the key password; it returns false and writes nothing
     * when no screen is present.
     */
    protected boolean savePassword(final String password) {
        boolean res = false;
        if (currentActivity != null) {
            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);

            final Editor editor = sharedPreferences.edit();
            editor.putString("password", password);
            editor.commit();
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Returns null when no screen is present or no password is stored; passwordLoaded is true only
     * if preferences were read.
     */
    private String loadPassword() {
        String res = null;
        if (currentActivity != null) {

            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            res = sharedPreferences.getString("password", null);
            this.passwordLoaded = true;
        } else {
            this.passwordLoaded = false;
        }
        return res;
    }

    /**
     * Stores the retain flag as a boolean and reports whether a screen was present to write it.
     */
    protected boolean saveRetainCredentials(final boolean retainCredentials) {
        boolean res = false;
        if (currentActivity != null) {
            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);

            final Editor editor = sharedPreferences.edit();
            editor.putBoolean("retainCredentials", retainCredentials);
            editor.commit();
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    private Boolean loadRetainCredentials() {
        Boolean res = null;
        if (currentActivity != null) {

            final SharedPreferences sharedPreferences = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            // A missing key yields false, so once preferences are read the result is never null.
            res = sharedPreferences.getBoolean("retainCredentials", false);
            this.retainCredentialsLoaded = true;
        } else {
            this.retainCredentialsLoaded = false;
        }
        return res;
    }

    /**
     * Opens the screen tied to a state, using currentActivity. Each helper does nothing when no
     * screen is present and skips opening a screen that is already in front. States with no case,
     * such as SAFE_USER, LIMITED, LOGGING_IN and BANNED_USER, open nothing.
     */
    private void displayScreenForState(final AuthenticationState state) {
        switch (state) {
            case AUTHENTICATION_STATE_MISSING_DATA:
                openCompletionRecoveryScreen(currentActivity);
                break;

            case AUTHENTICATION_STATE_MISSIG_DATA:
                openMissingDataScreen(currentActivity);
                break;

            case AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION:
                openMigrationTermAndConditionScreen(currentActivity);
                break;

            case AUTHENTICATION_STATE_LOGGED_IN:

                // Applies only when the app version is FR and a documents status is known. For
                // example, status 1 opens the documents screen, while status 2 or null does not.
                if ((AppVersion.FR == GlobalSettingsManager.appVersion && AuthenticationManager.getInstance().getUserDocumentsStatus() != null)
                        && !(AuthenticationManager.getInstance().getUserDocumentsStatus() == 2)) {
                    openDocumentsScreen(currentActivity);

                }

                // Shown only for the com version and only when the last response carried a
                // message; this can happen together with the documents screen above.
                if ((authenticationMessage != null) && GlobalSettingsManager.isComVersion()) {

                    if (currentActivity != null) {

                        // A cancel-only alert built from the response message, shown on the
                        // current screen cast to FragmentActivity.
                        alertDialog = AlertDialogFragment.newInstance(null, authenticationMessage, currentActivity.getCurrentActivity().getBaseContext().getResources().getString(R.string.button_cancel), null, null, -1,
                                true, false, false);

                        alertDialog.showDialog((FragmentActivity) currentActivity);
                    }
                }
                break;

            case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
                // Unlike LOGGED_IN, this has no app-version check. A null status or status 2 opens
                // nothing and leaves the state as SEND_DOCUMENTS.
                if (AuthenticationManager.getInstance().getUserDocumentsStatus() != null
                        && !(AuthenticationManager.getInstance().getUserDocumentsStatus() == 2)) {
                    // Rewrites the state to LOGGED_IN before the documents screen opens, so the
                    // broadcast that follows reports LOGGED_IN. The protected-screen check earlier
                    // has already run with SEND_DOCUMENTS.
                    AuthenticationManager.getInstance().setAuthenticationState(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);

                    Logger.i("AuthenticationManager", "mCurrentActivity is %s", new Object[] { currentActivity });

                    openDocumentsScreen(currentActivity);
                }
                break;

            case AUTHENTICATION_STATE_LOGGED_OUT:
                // True only for the IT version when lastState is LOGGED_IN; logout() sets
                // lastState to LOGGED_OUT first, so this mostly applies to logouts that arrive by
                // response.
                boolean isItValidated = (AppVersion.IT == GlobalSettingsManager.appVersion) && (AuthenticationManager.getInstance().getLastState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);

                if (isItValidated) {
                    openSummaryScreen(currentActivity);
                    Log.d("AuthenticationManager", "displaySummaryScreen : state is " + state + " and lastState = " + getLastState());
                }

                break;

            case AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED:

                openTermsAndConditionsScreen(currentActivity);
                break;

            case AUTHENTICATION_STATE_NOT_ACTIVATED:
                openActivationCodeScreen(currentActivity);
                break;

            // All of these account statuses go to the same blocked-account screen. BANNED_USER and
            // PERMANENT_USER_DISABLE_BAN are not listed, so they open nothing.
            case AUTHENTICATION_STATE_USER_NOT_VALIDATED:
            case AUTHENTICATION_STATE_STANDBY:
            case AUTHENTICATION_STATE_UNDEFINED_BLOCK:
            case AUTHENTICATION_STATE_BLOCKED_PASSWORD:
            case AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE:
            case AUTHENTICATION_STATE_PERMANENT_USER_DISABLE:
            case AUTHENTICATION_STATE_UNSUPPORTED_CURRENCY:
            case AUTHENTICATION_STATE_FRAUD:
            case AUTHENTICATION_STATE_UNDEFINED_DISABLE:
            case AUTHENTICATION_STATE_DOCUMENTS_REJECTED:
            case AUTHENTICATION_STATE_NEVER_ACTIVATED:
            case AUTHENTICATION_STATE_ACCOUNT_DISABLED:
            case AUTHENTICATION_STATE_LOCKED_ACCOUNT:
                openBlockedAccountScreen(currentActivity);
                break;

            case AUTHENTICATION_STATE_FR_PATRONYMIC_TERM_AND_CONDITIONS_NOT_VALIDATED:
                openPatronymicScreen(currentActivity);

                break;

            // Includes LOGGING_IN, LOGGING_OUT and the other unlisted codes.
            default:
                break;
        }
    }

    private void openMissingDataScreen(final ScreenNavigator activity) {
        // The check uses the class of the activity currently shown, so a second copy of
        // MissingDataActivity is not started.
        if (activity != null && !activity.getCurrentActivity().getClass().equals(MissingDataActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), MissingDataActivity.class));
        }
    }

    private void openMigrationTermAndConditionScreen(final ScreenNavigator activity) {
        if (activity != null && !activity.getCurrentActivity().getClass().equals(MigrationTermAndConditionActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), MigrationTermAndConditionActivity.class));
        }
    }

    /**
     * Starts the summary account activity.
     *
     * @param activity
     *            the current activity
     */
    private void openSummaryScreen(final ScreenNavigator activity) {
        // Here the check is on the class of the navigator itself. The flags bring an existing
        // summary screen to the top and remove the screens above it instead of adding a new one.
        if (activity != null && !activity.getClass().equals(SummaryAccountActivity.class)) {
            Intent intent = new Intent(activity.getContext(), SummaryAccountActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * Changes only the field: no save, screen change or broadcast follows.
     */
    public void setAuthenticationState(final AuthenticationState authenticationState) {
        this.authenticationState = authenticationState;
    }



    private void openCompletionRecoveryScreen(final ScreenNavigator activity) {
        if (activity != null && !activity.getCurrentActivity().getClass().equals(CompletionRecoveryActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), CompletionRecoveryActivity.class));
        }
    }

    public void openActivationCodeScreen(final ScreenNavigator activity) {

        if (activity != null && !activity.getCurrentActivity().getClass().equals(ActivationCodeActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), ActivationCodeActivity.class));
        }

    }

    private void openBlockedAccountScreen(final ScreenNavigator activity) {
        if (activity != null && !activity.getCurrentActivity().getClass().equals(BlockedAccountActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), BlockedAccountActivity.class));
        }
    }

    private void openTermsAndConditionsScreen(final ScreenNavigator activity) {

        // For IT, the contract screen opens unless it is already in front; otherwise the CGU and
        // last-transactions screen is used.
        boolean isItValidated = GlobalSettingsManager.appVersion == AppVersion.IT && activity != null;

        if (isItValidated && !activity.getCurrentActivity().getClass().equals(ContractAndRegulationActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), ContractAndRegulationActivity.class));
        } else if (activity != null && !activity.getCurrentActivity().getClass().equals(CguAndLastTransactionsActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), CguAndLastTransactionsActivity.class));
        }

    }

    public void openDocumentsScreen(final ScreenNavigator activity) {
        if (activity != null && !activity.getCurrentActivity().getClass().equals(DocumentsActivity.class)) {
            activity.startActivity(new Intent(activity.getCurrentActivity(), DocumentsActivity.class));
        }
    }

    public void openPatronymicScreen(final ScreenNavigator activity) {
        if (activity != null) {
            // Left to the navigator, with no check for a screen already shown, unlike the other
            // helpers.
            activity.displayPatronomyScreen();

        }
    }

    /**
     * send a broadcast intent for authentication status
     *
     * @param state
     *            the new authentication status
     */
    private void fireAuthenticationStatusChanged(final AuthenticationState state) {
        // Sends a local broadcast carrying the state, so listeners inside the app learn of every
        // change, including ones made while no screen is present.
        final AuthenticationStateChangedIntent intent = new AuthenticationStateChangedIntent(state);
        Logger.i("AuthenticationManager", " fireAuthenticationStatusChanged mCurrentActivity is %s", new Object[] { currentActivity });
        // Without a screen, the application context is used, so the broadcast still goes out
        // between pause and resume.
        if (currentActivity == null) {
            LocalBroadcastManager.getInstance(FenreroFacade.getApplicationContext()).sendBroadcast(intent);

        } else {
            LocalBroadcastManager.getInstance(currentActivity.getContext()).sendBroadcast(intent);
        }
    }

    public Long getUserLastLogonDate() {
        return userLastLogonDate;
    }

    public void setUserLastLogonDate(Long userLastLogonDate) {
        this.userLastLogonDate = userLastLogonDate;
    }

    public Boolean getHasContractToValidate() {
        return hasContractToValidate;
    }

    public void setHasContractToValidate(Boolean hasContractToValidate) {
        this.hasContractToValidate = hasContractToValidate;
    }

    public Boolean getHasTncToValidate() {
        return hasTncToValidate;
    }

    public void setHasTncToValidate(Boolean hasTncToValidate) {
        this.hasTncToValidate = hasTncToValidate;
    }

    public String getContractContent() {
        return contractContent;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public Integer getUserDocumentsStandByDays() {
        return userDocumentsStandByDays;
    }

    public void setUserDocumentsStandByDays(Integer userDocumentsStandByDays) {
        this.userDocumentsStandByDays = userDocumentsStandByDays;
    }

    public Float getAmountSportPlayed() {
        return amountSportPlayed;
    }

    public void setAmountSportPlayed(Float amountSportPlayed) {
        this.amountSportPlayed = amountSportPlayed;
    }

    public Long getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(Long sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public List<MandatoryFieldContent> getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    /**
     * @param userNickName
     *            the userNickName to set
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getMigrationUrl() {
        return migrationUrl;
    }

    public void setMigrationUrl(String migrationUrl) {
        this.migrationUrl = migrationUrl;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    public void setAdditionalMessage(String additionalMessage) {
        this.additionalMessage = additionalMessage;
    }

    /**
     * @param i18nConfiguration the i18nConfiguration to set
     */
    public void setI18nConfiguration(I18nConfiguration i18nConfiguration) {
        this.i18nConfiguration = i18nConfiguration;
    }

    /**
     * Lets restoreFromSerializable tell whether the singleton already exists, without creating it.
     */
    public static boolean isInstanceNull() {
        return instance == null;
    }


    /**
     * Copies the profile, credential and document fields into a SerializableAuthManager. The
     * authentication state, lastState, arjel messages, mandatory fields and the loaded/saved flags
     * are not copied.
     */
    public SerializableAuthManager toSerializable(){
        SerializableAuthManager res = new SerializableAuthManager();
        res.setUserName(this.username);
        res.setUserNickName(userNickName);
        res.setPassword(this.password);
        res.setRetainCredentials(this.retainCredentials);
        res.setUserDocumentsStandByDays(this.userDocumentsStandByDays);
        res.setUserDocumentsStatus(this.userDocumentsStatus);
        res.setI18nAccountConfiguration(this.i18nConfiguration);
        res.setActivationDate(activationDate);
        res.setActivationAddress(activationAddress);
        res.setAuthenticationMessage(authenticationMessage );
        res.setHasTncToValidate(hasTncToValidate);
        res.setUserId(userId);
        res.setFirstName(firstName);
        res.setLastName(lastName);
        res.setUsualName(this.usualName);
        res.setUserLastLogonDate( userLastLogonDate);
        res.setTandCErrorMessage(tandCErrorMessage);
        res.setTandCMessage(tandCMessage);
        res.setHasContractToValidate(hasContractToValidate);
        res.setContractContent(contractContent);
        res.setAmountSportPlayed(amountSportPlayed);
        res.setSessionDuration(sessionDuration);
        res.setMigrationUrl(migrationUrl);
        res.setAdditionnalMessage(additionalMessage);
        res.setHasValidatedConditions(hasValidatedConditions);
        return res;
    }

    /**
     * Rebuilds the singleton only when none exists yet, so an already-live instance is never
     * overwritten. The restored instance starts in LOGGED_OUT, because the state is not part of
     * the copy.
     */
    public static void restoreFromSerializable(final SerializableAuthManager source){
        if (isInstanceNull()){
            AuthenticationManager authenticationManager = getInstance();
            // The new instance has no current screen, so the credential setters cannot write
            // preferences and leave their saved flags false until a resume.
            authenticationManager.setUsername(source.getUserName());
            authenticationManager.setUserNickName(source.getUserNickName());
            authenticationManager.setPassword(source.getPassword());
            authenticationManager.setRetainCredentials(source.getRetainCredentials());
            authenticationManager.setUserDocumentsStandByDays(source.getUserDocumentsStandByDays());
            authenticationManager.setUserDocumentsStatus(source.getUserDocumentsStatus());
            authenticationManager.setI18nConfiguration(source.getI18nAccountConfiguration());
            authenticationManager.setActivationDate(source.getActivationDate());
            authenticationManager.setActivationAddress(source.getActivationAddress());
            authenticationManager.setAuthenticationMessage(source.getAuthenticationMessage());
            authenticationManager.setHasTncToValidate(source.getHasTncToValidate());
            authenticationManager.setUserId(source.getUserId());
            authenticationManager.setFirstName(source.getFirstName());
            authenticationManager.setLastName(source.getLastName());
            authenticationManager.setUsualName(source.getUsualName());
            authenticationManager.setUserLastLogonDate( source.getUserLastLogonDate());
            authenticationManager.setTandCErrorMessage(source.getTandCErrorMessage());
            authenticationManager.setTandCMessage(source.getTandCMessage());
            authenticationManager.setHasContractToValidate(source.getHasContractToValidate());
            authenticationManager.setContractContent(source.getContractContent());
            authenticationManager.setAmountSportPlayed(source.getAmountSportPlayed());
            authenticationManager.setSessionDuration(source.getSessionDuration());
            authenticationManager.setMigrationUrl(source.getMigrationUrl());
            authenticationManager.setAdditionalMessage(source.getAdditionnalMessage());
            authenticationManager.setHasValidatedConditions(source.getHasValidatedConditions());

        }
    }
}
