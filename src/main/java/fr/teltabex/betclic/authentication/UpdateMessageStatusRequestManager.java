/*
 * Sends the "updateMessageStatus" request over a ClientChannel and receives its outcome as that
 * request's callback. Before each send, the shared AuthenticationManager singleton saves its
 * current state as the last state and is put into the logging-in state through a locally built
 * response. On success the server's response content goes to the manager. On failure or timeout a
 * response rebuilt from the saved last state puts the manager back where it was. An optional
 * Activity is used only for toasts, and an optional listener receives the response code, or -1
 * when no reply was usable.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.UpdateMessageStatusRequestContent;
import fr.teltabex.betclic.authentication.model.UpdateMessageStatusResponseContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Each send passes this instance as the callback, so its activity and listener serve every request
 * it has sent.
 */
public class UpdateMessageStatusRequestManager implements Request.Callback<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> {

    /**
     * Called with the server response code after a success, or with -1 after a failure or timeout.
     */
    public interface UpdateMessageStatusListener {
        void onUpdateMessageStatusChange(int requestCode);
    }

    /**
     * Used only as the Context for toasts; while null, no toast is shown.
     */
    private Activity activity;
    private UpdateMessageStatusListener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Sends the two flags with an empty message id list.
     */
    public void sendContractValidation(ClientChannel clientChannel, Boolean isConditionMessageUpdate, Boolean isContractValidated) {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Prepare content
        UpdateMessageStatusRequestContent updateMessageStatusRequestContent = new UpdateMessageStatusRequestContent();
        updateMessageStatusRequestContent.setConditionValidated(isConditionMessageUpdate);
        updateMessageStatusRequestContent.setContractValidated(isContractValidated);
        // An empty list is sent, so only the two flags carry information in this variant.
        updateMessageStatusRequestContent.setListId(new ArrayList<Integer>());
        
        Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request =
                new RequestImpl<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent>("updateMessageStatus", updateMessageStatusRequestContent);
        // Order matters: the current state must be stored as the last state before the logging-in
        // response overwrites it, because the failure and timeout callbacks restore it through
        // getLastState().
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
        // This built response sets only the state code; its other fields keep their defaults.
        loginResponse.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
        authenticationManager.manageAuthenticationResponse(loginResponse, true);
        // 60000L gives the request 60 seconds, and this instance receives the outcome.
        clientChannel.sendRequest(request, this, 60000L);
    }

    /**
     * Same flow as sendContractValidation, but it sends the given message ids and never sets the
     * contract flag on the content.
     */
    public void sendMessageIds(ClientChannel clientChannel, Boolean isConditionMessageUpdate, List<Integer> messageIds) {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Prepare content
        UpdateMessageStatusRequestContent updateMessageStatusRequestContent = new UpdateMessageStatusRequestContent();
        updateMessageStatusRequestContent.setConditionValidated(isConditionMessageUpdate);
        updateMessageStatusRequestContent.setListId(messageIds);
        
        Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request =
                new RequestImpl<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent>("updateMessageStatus", updateMessageStatusRequestContent);
        // Saved before the state changes, for the same reason as in sendContractValidation.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
        loginResponse.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
        authenticationManager.manageAuthenticationResponse(loginResponse, true);
        clientChannel.sendRequest(request, this, 60000L);
    }

    /**
     * Undoes the logging-in state set at send time: a response carrying the saved last state code
     * is fed back to the manager, then the listener gets -1.
     */
    @Override
    public void requestDidFailWithError(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request,
            RequestError requestError) {

        // Log
        Log.e("UpdateMessageStatusRequestManager", "RequestDidFailWithError: loginResponseContent = " + request.getContent() + ", error = "
                + requestError);

        // Failure
        if(null != activity) {
            // Toast
            Toast.makeText(activity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
        }

        // Get authentication manager reference
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Set last login state as authentication state
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        // Built from scratch because a failed request gives no server response to pass on.
        AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
        loginResponse.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(loginResponse, true);

        // Notify listener
        if (listener != null)
            listener.onUpdateMessageStatusChange(-1);
    }

    /**
     * Code 1000 shows no toast; any other code toasts the message taken from the server response.
     * In both cases that response goes to the manager and the code goes to the listener.
     */
    @Override
    public void requestDidSucceed(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request) {

        // Log
        Log.d("UpdateMessageStatusRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = "
                + request.getContent());

        // Get authentication manager reference
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Get login response content
        UpdateMessageStatusResponseContent loginResponseContent = request.getResponseContent();

        // Toast
        switch (request.getCodeResponse()) {

            case 1000:
                break;

            default:
                Log.d("UpdateMessageStatusRequestManager", "activation failed");
                if (null != activity) {
                    Log.d("UpdateMessageStatusRequestManager", "mActivity != null");
                    // The toast text comes from the server response here, unlike the failure and
                    // timeout toasts, which use a string resource.
                    String authenticationMessage = loginResponseContent.getAuthenticationMessage();
                    Toast.makeText(activity.getBaseContext(), authenticationMessage, Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Manage login response
        authenticationManager.manageAuthenticationResponse(loginResponseContent, true);

        // Notify listener
        if (listener != null)
            listener.onUpdateMessageStatusChange(request.getCodeResponse());
    }

    /**
     * Handled the same way as a failure: same toast, last state restored, and -1 sent to the
     * listener.
     */
    @Override
    public void requestDidTimeout(Request<UpdateMessageStatusRequestContent, UpdateMessageStatusResponseContent> request) {

        // Log
        Log.d("UpdateMessageStatusRequestManager", "RequestDidTimeout: loginResponseContent = " + request.getContent());

        // Failure
        if (null != activity) {
            // Toast
            Toast.makeText(activity.getBaseContext(), R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
        }

        // Get authentication manager reference
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Set last login state as authentication state
        AuthenticationManager.AuthenticationState lastState = authenticationManager.getLastState();
        AuthenticationResponseContent loginResponse = new AuthenticationResponseContent();
        loginResponse.setAuthenticationState(lastState.code);
        authenticationManager.manageAuthenticationResponse(loginResponse, true);

        // Notify listener
        if (listener != null)
            listener.onUpdateMessageStatusChange(-1);
    }

    /**
     * The listener is read only when a callback runs, so it can be set after a request has been
     * sent.
     */
    public void setListener(UpdateMessageStatusListener listener) {
        this.listener = listener;
    }
}
