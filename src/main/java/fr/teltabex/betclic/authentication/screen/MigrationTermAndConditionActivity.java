/*
 * Shows terms-and-conditions HTML taken from AuthenticationManager and wires a confirm button to
 * MigrationTermClickListener, which receives this activity. sendMigrationRequest sends a
 * "migration" request with the stored credentials. The result comes back through the request
 * callbacks. Success hands the server response to AuthenticationManager, while failure or timeout
 * replays the state saved just before sending. The screen closes itself once authentication
 * becomes logged in or logged out, and loginSucceeded records the latest outcome.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.authentication.AuthenticationManager.AuthenticationState;
import fr.teltabex.betclic.authentication.UpdateMessageStatusRequestManager;
import fr.teltabex.betclic.authentication.model.AuthenticationResponseContent;
import fr.teltabex.betclic.authentication.model.LoginRequestContent;
import fr.teltabex.betclic.authentication.model.LoginResponseContent;
import fr.teltabex.betclic.screen.GenericActivity;

public class MigrationTermAndConditionActivity extends GenericActivity implements Request.Callback<LoginRequestContent, LoginResponseContent>, UpdateMessageStatusRequestManager.UpdateMessageStatusListener {

	/**
	 * Class-wide handler and flag, shared by every instance. activityCreated becomes true on the
	 * first onCreate and nothing here sets it back.
	 */
	static final Handler handler = new MigrationHandler();
	static boolean activityCreated = false;
	private static final String tag = MigrationTermAndConditionActivity.class.getSimpleName();
	private UpdateMessageStatusRequestManager updateMessageStatusRequestManager;
	CheckBox termsCheckBox;
	/**
	 * True after a successful migration response or an update status of 1000; false after
	 * creation, failure or timeout.
	 */
	boolean loginSucceeded ;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.migration_and_term_condition_screen);
		updateMessageStatusRequestManager = new UpdateMessageStatusRequestManager();
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		Logger.i("TAG", "getTandCMessage %s and getTandCErrorMessage %s",AuthenticationManager.getInstance().getTandCMessage(),AuthenticationManager.getInstance().getTandCErrorMessage() );

		WebView webView = (WebView) findViewById(R.id.migration_web_view);
		String mydata = AuthenticationManager.getInstance().getTandCMessage();
		// The HTML string is rendered as inline UTF-8 data with no base or history URL.
		webView.loadDataWithBaseURL(null, mydata, "text/html", "UTF-8", null);
		webView.setBackgroundColor(getResources().getColor(R.color.background_grey));
		webView.getSettings().setDefaultFontSize(12);

		Button migration_confirm_button = (Button) findViewById(R.id.migration_confirm_button);
		termsCheckBox = (CheckBox) findViewById(R.id.migration_checkbox);
		// The listener gets this activity; termsCheckBox and sendMigrationRequest have package
		// access, so a listener in this package can reach them.
		migration_confirm_button.setOnClickListener(new MigrationTermClickListener(this));
		activityCreated = true;
		loginSucceeded = false;
	}

	/**
	 * Builds a login-shaped request from the credentials held by AuthenticationManager and sends
	 * it under the name "migration", with this activity as the callback.
	 */
	final void sendMigrationRequest() {

		AuthenticationManager authManager = AuthenticationManager.getInstance();
		LoginRequestContent loginRequestContent = new LoginRequestContent();
		loginRequestContent.setUserName(authManager.getUsername());
		loginRequestContent.setPassword(authManager.getPassword());

		// Saving the current state before sending lets the failure and timeout callbacks restore
		// it. Without this they would replay whatever lastState held before this attempt.
		authManager.setLastState(authManager.getAuthenticationState());
		Request<LoginRequestContent, LoginResponseContent> migrationRequest = new RequestImpl<LoginRequestContent, LoginResponseContent>("migration", loginRequestContent);
		// 60000L is the timeout value passed to the client channel; when it elapses,
		// requestDidTimeout runs.
		getClientChannel().sendRequest(migrationRequest, this, 60000L);
		
		Logger.i(tag, "MigrationTermAndConditionActivity-> sendRequest ");
	}

	/** {@inheritDoc} */
	@Override
	public void onAuthenticationStateChanged(final AuthenticationState newAuthenticationState) {
		super.onAuthenticationStateChanged(newAuthenticationState);
		// Logged-in and logged-out both close the screen; the fall-through into default only
		// reaches break, and other states leave it open.
		switch (newAuthenticationState) {
		case AUTHENTICATION_STATE_LOGGED_IN:
		case AUTHENTICATION_STATE_LOGGED_OUT:
			finish();
		default:
			break;
		}
	}

	@Override
	public void onUpdateMessageStatusChange(int statusCode) {
		// Only status 1000 marks success; any other code leaves loginSucceeded unchanged. Either
		// way the listener is then cleared, so later status changes no longer reach this activity.
		if (statusCode == 1000) {
			loginSucceeded = true;
		}
		updateMessageStatusRequestManager.setListener(null);
	}

	@Override
	public void requestDidSucceed(Request<LoginRequestContent, LoginResponseContent> aRequest) {
		loginSucceeded = true;
		LoginResponseContent responseContent = aRequest.getResponseContent();
		
		Logger.i(tag, "MigrationTermAndConditionActivity-> requestDidSucceed :getCodeResponse %s", aRequest.getCodeResponse() );
		Logger.i(tag, "MigrationTermAndConditionActivity-> requestDidSucceed: LoginResponseContent %s ",  aRequest.getResponseContent().toString() );
		// The manager processes the real server response; a move to logged in or out finishes this
		// screen through onAuthenticationStateChanged.
		AuthenticationManager.getInstance().manageAuthenticationResponse(responseContent, true);
	}

	@Override
	public void requestDidFailWithError(Request<LoginRequestContent, LoginResponseContent> aRequest, RequestError aRequestError) {
		loginSucceeded = false;
		Logger.i(tag, "MigrationTermAndConditionActivity-> requestDidFailWithError :LoginResponseContent %s", aRequest.getResponseContent());
		Logger.i(tag, "MigrationTermAndConditionActivity-> requestDidFailWithError :aRequestError %s : %s", aRequestError.getCode(), aRequestError.getMessage());
		
		AuthenticationManager authManager = AuthenticationManager.getInstance();
		// A synthetic response carrying only the saved state's code makes the manager return to
		// its pre-migration state. For example, a state saved in sendMigrationRequest is fed back
		// here unchanged.
		AuthenticationState lastState = authManager.getLastState();
		AuthenticationResponseContent responseContent = new AuthenticationResponseContent();
		responseContent.setAuthenticationState(lastState.code);
		authManager.manageAuthenticationResponse(responseContent, true);
	}

	@Override
	public void requestDidTimeout(Request<LoginRequestContent, LoginResponseContent> aRequest) {
		loginSucceeded = false;
		Logger.i(tag, "MigrationTermAndConditionActivity-> requestDidTimeout ");
		
		AuthenticationManager authManager = AuthenticationManager.getInstance();
		AuthenticationState lastState = authManager.getLastState();
		AuthenticationResponseContent responseContent = new AuthenticationResponseContent();
		// Same rollback as on error: the state saved before sending is replayed.
		responseContent.setAuthenticationState(lastState.code);
		authManager.manageAuthenticationResponse(responseContent, true);
	}


}
