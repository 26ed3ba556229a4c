/*
 * Sends user-limit updates as "updateUserLimits" requests with a 30000 timeout and handles the
 * outcome itself. Response code 1000 shows the server's message and finishes the activity. Other
 * codes, failures and timeouts show a toast and notify the BetLimitListener so the screen can
 * react. The password is never written to the logs, which print a fixed mask instead. The current
 * authentication state is saved before every send.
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

import fr.teltabex.betclic.authentication.model.UserLimitsRequestContent;
import fr.teltabex.betclic.authentication.model.UserLimitsResponseContent;

public class BetLimitRequestManager implements Request.Callback<UserLimitsRequestContent, UserLimitsResponseContent> {

    private Activity activity;

    /**
     * Called after every outcome except code 1000, which finishes the activity instead.
     */
    public interface BetLimitListener {
        void onRequestBetLimitDidSentAndReceivedCallback();
    }

    private BetLimitListener listener;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * This variant takes a numeric password plus weekly bet, monthly bet and weekly deposit
     * limits. Both log lines print the literal "****", not the argument.
     */
    public void sendUserLimitsUpdate(ClientChannel mClientChannel, Integer password, Integer weeklyBetLimit, Integer monthlyBetLimit, Integer weeklyDepositLimit) {

        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        Logger.i("Test", "BetLimit Password: password = %s", "****");
        Log.d("AccountBetLimitRequestManager", "BetLimit;Password: password = " + "****");
        UserLimitsRequestContent mUserLimitsBetLimitRequestContent = new UserLimitsRequestContent(password, weeklyBetLimit, monthlyBetLimit, weeklyDepositLimit);

        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());

        RequestImpl mRequest = new RequestImpl("updateUserLimits", mUserLimitsBetLimitRequestContent);
        mClientChannel.sendRequest(mRequest, BetLimitRequestManager.this, 30000L);
    }

    /**
     * This variant takes a String password and a single day bet limit; the request name, timeout
     * and callback are the same as in sendUserLimitsUpdate.
     */
    public void sendUserLimitsUpdateWithPassword(ClientChannel mClientChannel, String password, Integer dayBetLimit) {

        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        Logger.i("Test", "BetLimit:password = %s", "****");
        Log.d("AccountBetLimitRequestManager", "BetLimit;Password: password = " + "****");
        UserLimitsRequestContent mUserLimitsBetLimitRequestContent = new UserLimitsRequestContent(password, dayBetLimit);

        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());

        RequestImpl mRequest = new RequestImpl("updateUserLimits", mUserLimitsBetLimitRequestContent);
        mClientChannel.sendRequest(mRequest, BetLimitRequestManager.this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<UserLimitsRequestContent, UserLimitsResponseContent> accountDisablingRequest, RequestError error) {
        Logger.i("Test", "BetLimit requestDidFailWithError = %s", accountDisablingRequest.getContent());
        Log.e("AccountBetLimitRequestManager", "BetLimit;RequestDidFailWithError: accountDisablingResponseContent = " + accountDisablingRequest.getContent() + ", error = " + error);
        // The listener call sits inside the activity check, so when no activity is set a failure
        // is only logged and the listener is not told.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }

    @Override
    public void requestDidSucceed(Request<UserLimitsRequestContent, UserLimitsResponseContent> request) {
        Logger.i("Test", "BetLimit requestDidSucceed = %s", request.getContent());
        Log.d("AccountBetLimitRequestManager", "BetLimit;RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", accountDisablingResponseContent = " + request.getResponseContent());
        UserLimitsResponseContent response = request.getResponseContent();
        int responseCode = request.getCodeResponse();

        // On success the toast is shown before finish() closes the activity, and the listener is
        // not called.
        if (responseCode == 1000) {
            Log.d("AccountBetLimitRequestManager", ("BetLimit;Request did succeed with success response code."));
            Toast.makeText(activity.getBaseContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            Log.d("AccountBetLimitRequestManager", "Request did succeed with error code " + responseCode + ": " + response.getMessage());
            Toast.makeText(activity.getBaseContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }

    @Override
    public void requestDidTimeout(Request<UserLimitsRequestContent, UserLimitsResponseContent> request) {
        Logger.i("Test", "BetLimit requestDidTimeout = %s", request.getContent());
        Log.d("AccountBetLimitRequestManager", "BetLimit;RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        // Uses the same nesting as the failure callback: no activity means no toast and no
        // listener call.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }

    public void setBetLimitListener(BetLimitListener mListener) {
        listener = mListener;
    }


}
