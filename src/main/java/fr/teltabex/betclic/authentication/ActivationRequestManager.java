/*
 * Sends an activation code as an "activate" request and reports the outcome through an
 * ActivationListener, toasts and the AuthenticationManager singleton. The code is stored so that
 * the failure and timeout callbacks can choose between the listener and a toast. On any reply the
 * listener is told of success first, and then the response code decides how the manager handles
 * the response. Unrecognised codes restore the state that was saved just before sending.
 */
package fr.teltabex.betclic.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fenrero.android.network.clientchannel.ClientChannel;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.authentication.model.ActivationRequestContent;
import fr.teltabex.betclic.authentication.model.ActivationResponseContent;

public class ActivationRequestManager implements Request.Callback<ActivationRequestContent, ActivationResponseContent> {

    private Activity activity;
    /**
     * Set only by sendActivationCode and read by the failure and timeout callbacks, so those
     * callbacks expect a send to have happened first.
     */
    private String activationCode = null ;


	public void setListener(ActivationListener listener) {
		this.listener = listener;
	}

	private ActivationListener listener;

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    public void sendActivationCode(ClientChannel mClientChannel,String activationCode) {

        this.activationCode = activationCode ;
        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        ActivationRequestContent mLoginRequestContent = new ActivationRequestContent(activationCode);

        // This snapshot is read back in the default branch of requestDidSucceed to undo a rejected
        // activation.
        mAuthenticationManager.setLastState(mAuthenticationManager.getAuthenticationState());
        
        RequestImpl mRequest = new RequestImpl("activate", mLoginRequestContent);
        mClientChannel.sendRequest(mRequest, this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<ActivationRequestContent, ActivationResponseContent> loginRequest, RequestError error) {
        Log.e("ActivationRequestManager", "RequestDidFailWithError: loginResponseContent = " + loginRequest.getContent() + ", error = " + error);

        // The listener gets the failure callback only when one is set and the stored code equals
        // the empty string. Otherwise a toast is shown if an activity is set.
        if(this.listener!=null && this.activationCode.equals("")){
            listener.activationCodeRequestDidFailed();
        }else if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestDidSucceed(Request<ActivationRequestContent, ActivationResponseContent> request) {
        Log.d("ActivationRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = " + request.getContent());


        // This runs for every reply, including codes other than 1000, before the code is examined.
        if(this.listener!=null){
            listener.activationCodeRequestSucceeded();
        }

        AuthenticationManager mAuthenticationManager = AuthenticationManager.getInstance();
        ActivationResponseContent mLoginResponseContent = request.getResponseContent();
        switch (request.getCodeResponse()) {
	        // Both the toast and the hand-off to the manager sit inside the activity check, so
	        // without an activity an accepted code does not reach the manager.
	        case 1000:
	            Log.d("ActivationRequestManager", "code accepted");
	            if (activity != null) {
	                Toast.makeText(activity.getBaseContext(),mLoginResponseContent.getAuthenticationMessage() , Toast.LENGTH_LONG).show();
	                mAuthenticationManager.manageAuthenticationResponse(mLoginResponseContent, true);
	            }
	            break;
	        // Code 1001 passes the response on with false and shows no toast.
	        case 1001:
	            mAuthenticationManager.manageAuthenticationResponse(mLoginResponseContent, false);
	            break;
	        default:
	        	Log.d("ActivationRequestManager", "activation failed");
	        	if (activity != null) {
                    Log.d("ActivationRequestManager", "mActivity != null");
	        		Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.authentication_activation_message_error, Toast.LENGTH_SHORT).show();
	        	}
	        	// The response's state is overwritten with the state saved at send time. For
	        	// example, if the state was S before sending, the manager receives S again with
	        	// false.
	        	mLoginResponseContent.setAuthenticationState(mAuthenticationManager.getLastState().code);
	        	mAuthenticationManager.manageAuthenticationResponse(mLoginResponseContent, false);
	            break;
        }

    }
    
    @Override
    public void requestDidTimeout(Request<ActivationRequestContent, ActivationResponseContent> request) {
        Log.d("ActivationRequestManager", "RequestDidTimeout: loginResponseContent = " + request.getContent());
        // Follows the same rule as the failure callback: the listener only for an empty stored
        // code, otherwise a toast.
        if(this.listener!=null && this.activationCode.equals("")){
            listener.activationCodeRequestDidTimeOut();
        }else if (activity != null) {
            Toast.makeText(activity.getBaseContext(), fr.teltabex.betclic.R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
        }
    }

}
