/*
 * Sends the permanent self-exclusion request over a ClientChannel and handles the result itself,
 * because the object passes itself as the request's callback. Callers set the activity, the
 * waiting-view controller and the optional SelfExclusionListener before calling
 * sendPermanentSelfExclusion, since the result callbacks read those fields when the channel
 * reports back. A response code of 1000 notifies the listener and hands the response to the
 * AuthenticationManager singleton. Any other code, a failure or a timeout hides the waiting view
 * and shows a toast.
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

import fr.teltabex.betclic.model.PermanentSelfExclusionRequestContent;
import fr.teltabex.betclic.model.PermanentSelfExclusionResponseContent;
import fr.teltabex.betclic.screen.account.closure.WaitingViewController;

/**
 * Each request sent by one instance reports back to that same instance, so all of its requests
 * share the activity and listener fields below.
 */
public class AccountClosureRequestManager implements Request.Callback<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> {

    private Activity activity;

    /**
     * Each of the three result callbacks hides this view first, so the waiting view goes away
     * however the request ends.
     */
    private WaitingViewController closureListener;

    /**
     * Lets a screen react to a confirmed exclusion; it fires only for response code 1000.
     */
    public interface SelfExclusionListener {
        void onSelfExclusionSuccess();
    }

    private SelfExclusionListener selfExclusionListener;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * Before sending, the current authentication state is saved as the manager's last state, so
     * the state from before this request stays available. The timeout argument of 60000 is twice
     * the 30000 passed by the other request managers here.
     */
    public void sendPermanentSelfExclusion(ClientChannel mClientChannel) {
        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        PermanentSelfExclusionRequestContent mPermanentSelfExclusionRequestContent = new PermanentSelfExclusionRequestContent();
        RequestImpl mRequest = new RequestImpl("accountSelfExclusion", mPermanentSelfExclusionRequestContent);
        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());
        mClientChannel.sendRequest(mRequest, this, 60000L);
    }

    @Override
    public void requestDidSucceed(Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> request) {
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.d("AccountClosureRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", PermanentSelfExclusionRequestContent = " + request.getContent());
        Log.d("AccountClosureRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", PermanentSelfExclusionRequestContent = " + request.getContent().toString() + "response " + request.getResponseContent().toString());
        PermanentSelfExclusionResponseContent response = request.getResponseContent();
        int responseCode = request.getCodeResponse();
        // On code 1000 the listener runs first and only then does the authentication manager
        // process the response with true, so the screen hears of success before the state is
        // updated.
        if (responseCode == 1000) {
            if(selfExclusionListener != null) {
                selfExclusionListener.onSelfExclusionSuccess();
            }
            Logger.d("AccountClosureRequestManager", "Request did succeed with success response code 1000 and response %s.", response.toString());
            AuthenticationManager.getInstance().manageAuthenticationResponse(response, true);
        } else {
            Log.d("AccountClosureRequestManager", "Request did succeed with error code " + responseCode + ": " + response.getMessage());
            Toast.makeText(activity.getBaseContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestDidFailWithError(Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> accountDisablingRequest, RequestError error) {
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.e("AccountClosureRequestManager", "RequestDidFailWithError: accountDisablingResponseContent = " + accountDisablingRequest.getContent() + ", error = " + error);

        // Without an activity the failure is only logged, since a toast needs a context.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestDidTimeout(Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> request) {
        if(closureListener != null) {
            closureListener.hideWaitingView();
        }
        Log.d("AccountClosureRequestManager", "RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setClosureListener(WaitingViewController mWaitingViewController) {
        closureListener = mWaitingViewController;
    }

    /**
     * Optional; each callback checks it for null before use.
     */
    public void setSelfExclusionListener(SelfExclusionListener mSelfExclusionListener) {
        selfExclusionListener = mSelfExclusionListener;
    }
}
