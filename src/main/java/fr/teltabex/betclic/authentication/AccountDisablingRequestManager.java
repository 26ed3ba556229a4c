/*
 * Sends an account-disabling request in one of two forms, both named "accountDisabling" with a
 * 30000 timeout, and receives the result as the request's callback. Response code 1000 forwards
 * the response to the AuthenticationManager singleton. Other codes show the server's message, and
 * failures or timeouts show a fixed error string. Each callback hides the waiting view if one is
 * set. clearClosureListener lets a screen detach its view so that later callbacks skip it.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.model.AccountDisablingRequestContent;
import fr.teltabex.betclic.model.AccountDisablingResponseContent;
import fr.teltabex.betclic.screen.account.closure.WaitingViewController;

public class AccountDisablingRequestManager implements Request.Callback<AccountDisablingRequestContent, AccountDisablingResponseContent> {

    private Activity activity;

    private WaitingViewController closureListener;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    public void setClosureListener(WaitingViewController mListener) {
        closureListener = mListener;
    }

    /**
     * The callbacks test for null, so a response that arrives after detaching simply skips hiding
     * the view.
     */
    public void clearClosureListener() {
        closureListener = null;
    }

    /**
     * This form carries an end date, a reason type id and a free-text reason. The current state is
     * saved as the last state before the request goes out, as in the other managers.
     */
    public void sendAccountDisabling(ClientChannel mClientChannel, Long disablingEndDate, Integer disablingReasonTypeId, String disablingReason) {
        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        AccountDisablingRequestContent mAccountDisablingRequestContent = new AccountDisablingRequestContent(disablingEndDate, disablingReasonTypeId, disablingReason);
        RequestImpl mRequest = new RequestImpl("accountDisabling", mAccountDisablingRequestContent);
        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());
        mClientChannel.sendRequest(mRequest, this, 30000L);
    }

    /**
     * This form names the disabling by a single choice id plus a reason; everything after building
     * the content matches sendAccountDisabling.
     */
    public void sendAccountDisablingById(ClientChannel mClientChannel, Integer disablingChoiceId, String disablingReason) {

        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        AccountDisablingRequestContent mAccountDisablingRequestContent = new AccountDisablingRequestContent(disablingChoiceId, disablingReason);
        RequestImpl mRequest = new RequestImpl("accountDisabling", mAccountDisablingRequestContent);
        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());
        mClientChannel.sendRequest(mRequest, this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<AccountDisablingRequestContent, AccountDisablingResponseContent> accountDisablingRequest, RequestError error) {
        Log.e("AccountDisablingRequestManager", "RequestDidFailWithError: accountDisablingResponseContent = " + accountDisablingRequest.getContent() + ", error = " + error);
        if (closureListener != null) {
            closureListener.hideWaitingView();
        }

        // The toast needs a context, so without an activity the failure is only logged.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestDidSucceed(Request<AccountDisablingRequestContent, AccountDisablingResponseContent> request) {
        Log.d("AccountDisablingRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", accountDisablingResponseContent = " + request.getContent());
        AccountDisablingResponseContent response = request.getResponseContent();
        int responseCode = request.getCodeResponse();
        // The view is hidden after the response is read and before the code is checked, so it
        // disappears on both branches.
        if (closureListener != null) {
            closureListener.hideWaitingView();
        }
        // Code 1000 hands the response to the authentication manager with true; no toast is shown
        // on this path.
        if (responseCode == 1000) {
            Log.d("AccountDisablingRequestManager", "Request did succeed with success response code.");
        	AuthenticationManager.getInstance().manageAuthenticationResponse(response, true);
        } else {
            Log.d("AccountDisablingRequestManager", "Request did succeed with error code " + responseCode + ": " + response.getMessage());
            Toast.makeText(activity.getBaseContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void requestDidTimeout(Request<AccountDisablingRequestContent, AccountDisablingResponseContent> request) {
        Log.d("AccountDisablingRequestManager", "RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        if (closureListener != null) {
            closureListener.hideWaitingView();
        }

        // Same fixed error string as for a failure, but shown with the short toast length.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }
}
