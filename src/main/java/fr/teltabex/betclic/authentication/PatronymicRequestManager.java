/*
 * Sends the "updateUser" request with a user's names and condition flag on behalf of a
 * PatronymicActivity, and reports the result into the AuthenticationManager singleton and that
 * screen. The constructor needs a non-null activity and casts it to PatronymicActivity. updateUser
 * saves the last state, pushes LOGGING_IN and sends with a 10-second timeout. On code 1000 the
 * activity is finished; on other codes, failure or timeout the waiting screen is hidden and a
 * toast shown. After clearReferences the callbacks skip all screen work but still update
 * AuthenticationManager.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.UpdateUserRequestContent;
import fr.teltabex.betclic.authentication.model.UpdateUserResponseContent;
import fr.teltabex.betclic.screen.account.PatronymicActivity;
import fr.teltabex.betclic.util.Utf8Utils;

import java.util.ArrayList;

/**
 * This class manage the response of the create Update User web method.
 * 
 */
public class PatronymicRequestManager implements
        Request.Callback<UpdateUserRequestContent, UpdateUserResponseContent> {

    /**
     * The same object as patronymicActivity, held under its Activity type; clearReferences nulls
     * both together.
     */
    private Activity activity;

    /**
     * patronymicActivity.
     */
    private PatronymicActivity patronymicActivity;

    /**
     * 10 * 1000 = 10000, passed to sendRequest in the same unit as the 30000L the login and logout
     * managers use.
     */
    private static final int UPDATE_MESSAGE_TIME = 10 * 1000;

    /**
     * Constructor.
     * 
     * @param a activity
     */
    public PatronymicRequestManager(Activity a) {
        // A null activity throws a NullPointerException with this message before any field is set.
        Preconditions.checkNotNull(a, "activity cannot be null");

        this.activity = a;
        // Any Activity that is not a PatronymicActivity makes this cast throw ClassCastException.
        this.patronymicActivity = (PatronymicActivity) this.activity;
    }

    /**
     * Make a Update User web call.
     * 
     * @param cl client channel
     * @param userId
     * @param firstName
     * @param lastName
     * @param usualName
     * @param conditionValidated
     */
    public void updateUser(ClientChannel cl, Integer userId, String firstName, String lastName,
            String usualName, boolean conditionValidated) {
        AuthenticationManager am = AuthenticationManager.getInstance();
        Logger.i("Test", "PatronymicRequestManager: firstName = %s ", firstName);
        UpdateUserRequestContent u = new UpdateUserRequestContent();
        u.setUserId(userId);
        // Names are normalized through Utf8Utils before sending; a null usual name is sent as null
        // without normalization.
        u.setFirstName(Utf8Utils.normalizeUtf8(firstName));
        u.setLastName(Utf8Utils.normalizeUtf8(lastName));
        u.setUsualName(usualName != null ? Utf8Utils.normalizeUtf8(usualName)
                : usualName);
        u.setConditionValidated(conditionValidated);
        // The id list is always sent empty.
        u.setListId(new ArrayList<Integer>());

        am.setLastState(am.getAuthenticationState());
        Request<UpdateUserRequestContent, UpdateUserResponseContent> r = new
                                                                          RequestImpl<UpdateUserRequestContent,
                                                                                             UpdateUserResponseContent>("updateUser",
                                                                                  u);
        // Pushes the LOGGING_IN state while the update is pending; failure and timeout restore the
        // last state saved just before.
        am.setLastState(am.getAuthenticationState());
        AuthenticationResponseContent lrc = new AuthenticationResponseContent();
        lrc.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN
                .code);
        am.manageAuthenticationResponse(lrc, true);
        cl.sendRequest(r, this, UPDATE_MESSAGE_TIME);
    }

    /**
     * Code 1000 finishes the activity. Any other code hides the waiting screen with true and
     * toasts the server's message. In every case the response's mandatory fields are stored and
     * the response is forwarded.
     */
    @Override
    public void requestDidSucceed(Request<UpdateUserRequestContent, UpdateUserResponseContent> r) {
        Log.i("PatronymicRequestManager", "RequestDidSucceed: responseCode = "
                + r.getCodeResponse() + ", loginResponseContent = " + r.getContent());

        AuthenticationManager am = AuthenticationManager.getInstance();

        UpdateUserResponseContent lrc = r.getResponseContent();
        switch (r.getCodeResponse()) {

            case 1000:
                if (this.activity != null) {
                    this.activity.finish();
                }
                break;
            default:
                Log.d("PatronymicRequestManager", "activation failed");
                // The argument to hideUpdateUserWaitingScreen is true here but false in the
                // failure and timeout paths.
                if ((this.activity != null) && (this.patronymicActivity != null)) {
                    this.patronymicActivity.hideUpdateUserWaitingScreen(true);
                    String text = lrc.getAuthenticationMessage();
                    Toast toast = Toast.makeText(this.activity.getBaseContext(),
                            text, Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
        }

        // Runs for every response code, including 1000, so the mandatory fields and the next state
        // always come from the server response.
        am.setMandatoryFields(lrc.getMandatoryFields());
        am.manageAuthenticationResponse(lrc, true);
    }

    /**
     * Hides the waiting screen and shows the generic error toast when both references remain, then
     * restores the state saved in updateUser.
     */
    @Override
    public void requestDidFailWithError(Request<UpdateUserRequestContent, UpdateUserResponseContent> r,
            RequestError error) {
        Log.e("PatronymicRequestManager",
                "RequestDidFailWithError: patronymicResponseContent = "
                        + r.getContent() + ", error = " + error);

        if ((this.activity != null) && (this.patronymicActivity != null)) {
            this.patronymicActivity.hideUpdateUserWaitingScreen(false);
            Toast toast = Toast.makeText(this.activity, R.string.authentication_login_message_error,
                    Toast.LENGTH_LONG);
            toast.show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);

    }

    /**
     * Same handling as a failure: the waiting screen is hidden, an error toast is shown and the
     * saved last state is restored.
     */
    @Override
    public void requestDidTimeout(Request<UpdateUserRequestContent, UpdateUserResponseContent> r) {
        Log.i("PatronymicRequestManager", "RequestDidTimeout: patronymicResponseContent = "
                + r.getContent());

        if ((this.activity != null) && (this.patronymicActivity != null)) {
            this.patronymicActivity.hideUpdateUserWaitingScreen(false);

            Toast toast = Toast.makeText(this.activity, R.string.authentication_login_message_error,
                    Toast.LENGTH_LONG);
            toast.show();
        }

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent authenticationResponseContent = new
                                                                       AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(lastState.code);

        authenticationManager.manageAuthenticationResponse(authenticationResponseContent, true);
    }

    /**
     * Free the memory.
     */
    public void clearReferences() {
        // Callbacks that arrive after this skip all screen and toast work but still update
        // AuthenticationManager.
        this.patronymicActivity = null;
        this.activity = null;
    }

}
