/*
 * Web view screen that, on every resume, sends an "sso" request and, when the server answers with
 * code 1000, loads the bonus URL taken from the intent with the returned token appended. It relies
 * on InteractiveWebViewActivity.onCreate for the layout, the web view and its clients, and acts as
 * its own callback for the request result. Failure, timeout and non-1000 codes all show the same
 * error toast and leave the page as the parent loaded it.
 */
package fr.teltabex.betclic.screen.webview;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;
import com.fenrero.android.network.request.Request;
import com.fenrero.android.network.request.RequestError;
import com.fenrero.android.network.request.RequestImpl;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Interactive web view activity loading the bonus URL completed by an SSO request.
 * 
 */
public class BonusWebViewActivity extends InteractiveWebViewActivity implements Request.Callback<Object, String> {
    /**
     * The tag for logging.
     */
    private static final String LOG_TAG = "BonusWebViewActivity";

    /**
     * Latest SSO request; replaced on each resume and dropped on pause.
     */
    private Request<Object, String> request;
    private String bonusUrl;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle icicle) {
	super.onCreate(icicle);
	// Read after super.onCreate, which has already started loading the intent's "url" extra; the
	// bonus page only replaces it once the SSO answer arrives.
	bonusUrl = getIntent().getStringExtra("urlBonus");
	Logger.i(LOG_TAG, " mUrlBonus is %s ", bonusUrl);
	mActionBar = (ActionBar) findViewById(R.id.actionbar);
	mActionBar.setIcon(R.drawable.actionbar_logo);
    }

    @Override
    protected void onResume() {
	super.onResume();
	// A fresh request is sent on every resume, so returning to the screen fetches a new token and
	// reloads the bonus page; the channel gives up after 30000 ms, which ends in
	// requestDidTimeout.
	this.request = new RequestImpl<Object, String>("sso", null);
	getClientChannel().sendRequest(this.request, this, 30000L);
    }

    @Override
    protected void onPause() {
	super.onPause();
	// Clearing the field only drops this activity's reference; the callbacks below take the
	// request as a parameter and do not read this field.
	if (request != null) {
	    request = null;
	}
    }

    @Override
    protected void onStart() {
	super.onStart();
	// If app version is IT, show icon banner top bar
	if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
	    mActionBar.showItTopBanner();
	}
    }

    @Override
    public void requestDidFailWithError(Request<Object, String> request, RequestError error) {
	Log.e(LOG_TAG, "RequestDidFailWithError: error = " + error);

	Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void requestDidSucceed(Request<Object, String> request) {
	// The response content is an SSO token and is not logged
	Log.d(LOG_TAG, "RequestDidSucceed: responseCode = " + request.getCodeResponse());

	// Only 1000 counts as success; any other code, even on a completed exchange, goes to the error
	// toast.
	if (request.getCodeResponse() == 1000) {
	    Log.d(LOG_TAG,"Request did succeed with success response code.");

	    String despositURLResponseContent = request.getResponseContent();
	    // The token is concatenated directly with no separator, so the "urlBonus" extra must
	    // already end where the token belongs, for example with a query parameter name and "=".
	    webView.loadUrl(bonusUrl + despositURLResponseContent);
	} else {
	    Log.d(LOG_TAG,"Request did succeed with error code " + request.getCodeResponse() + ": " + request.getContent());
	    Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_LONG).show();
	}
    }

    @Override
    public void requestDidTimeout(Request<Object, String> request) {
	Log.d(LOG_TAG,"RequestDidTimeout");

	// A timeout shows the same message as the other failures but for the short toast duration.
	Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_SHORT).show();
    }
}
