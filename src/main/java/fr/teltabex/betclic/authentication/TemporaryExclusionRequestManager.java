/*
 * Sends a temporary self-exclusion request carrying a reactivation date and handles the outcome as
 * the request's callback. Response code 1000 hands the response to the AuthenticationManager
 * singleton. Other codes show the server's message, and failures or timeouts show a fixed error
 * string. Every callback first hides the waiting view if one is set.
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

import fr.teltabex.betclic.model.TemporarySelfExclusionRequestContent;
import fr.teltabex.betclic.model.TemporarySelfExclusionResponseContent;
import fr.teltabex.betclic.screen.account.closure.WaitingViewController;

public class TemporaryExclusionRequestManager implements Request.Callback<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> {

    private Activity activity;

    private WaitingViewController closureListener;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * until must not be null: checkNotNull throws NullPointerException with the given message
     * before any content is built or state is saved. Only until is copied into the request,
     * through setReactivationDate. The current state is saved as the last state before the
     * 30000-timeout send.
     */
    public void sendTemporarySelfExclusion(ClientChannel mClientChannel, Long until, Integer disablingChoiceId) {
        Preconditions.checkNotNull(until, "reactivationDate canot be null ");
        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        TemporarySelfExclusionRequestContent mTemporaryExclusionRequestContent = new TemporarySelfExclusionRequestContent();
        mTemporaryExclusionRequestContent.setReactivationDate(until);
        RequestImpl mRequest = new RequestImpl("accountTemporarySelfExclusion", mTemporaryExclusionRequestContent);
        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());
        mClientChannel.sendRequest(mRequest, this, 30000L);
    }

    @Override
    public void requestDidSucceed(Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> request) {
        // Hidden before any response handling, so the view disappears even on the error-code path.
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.d("AccountTemporaryExclusionRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", AccountTemporaryExclusionRequestManager = " + request.getContent().toString() + "response " + request.getResponseContent().toString());
        TemporarySelfExclusionResponseContent response = request.getResponseContent();
        int responseCode = request.getCodeResponse();
        // Code 1000 passes the response to the authentication manager with true.
        if (responseCode == 1000) {
            Logger.d("AccountTemporaryExclusionRequestManager", "Request did succeed with success response code 1000 and accountDisablingResponseContent %s.", response.toString());
            AuthenticationManager.getInstance().manageAuthenticationResponse(response, true);
        } else {
            // Any other code shows the server's message and leaves the authentication state
            // unchanged.
            Log.d("AccountTemporaryExclusionRequestManager", "Request did succeed with error code " + responseCode + ": " + response.getMessage());
            Toast.makeText(activity.getBaseContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestDidFailWithError(Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> req, RequestError error) {
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.e("AccountTemporaryExclusionRequestManager", "RequestDidFailWithError: AccountTemporaryExclusionRequestManager req = " + req.getContent() + ", error = " + error);
        // With an activity the user sees a toast; without one the failure is logged as an error
        // instead.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        } else {
            Logger.e("AccountTemporaryExclusionRequestManager", "AccountTemporaryExclusionRequestManager activity is null");
        }
    }

    @Override
    public void requestDidTimeout(Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> request) {
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.d("AccountTemporaryExclusionRequestManager", "RequestDidTimeout: AccountTemporaryExclusionRequestManager = " + request.getResponseContent());
        // Shows a short toast on timeout; when no activity is set nothing is logged beyond the
        // debug line above.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setClosureListener(WaitingViewController waitingViewController) {
        closureListener = waitingViewController;
    }
}
