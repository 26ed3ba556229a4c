/*
 * Base web view screen: it loads the intent's "url" extra with JavaScript enabled and attaches
 * clients that route "invoke" URLs back to handleInvoke. handleInvoke parses colon-separated
 * commands from the page to close the screen, change the title or start a reverse SSO login after
 * registration, clearing history once login starts. The web view's state is saved and restored
 * across recreation, and Back walks the page history before leaving. Subclasses reuse onCreate and
 * then replace the page with their own URL.
 */
package fr.teltabex.betclic.screen.webview;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.ReverseSsoRequestManager;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * The interactive web view activity.
 * 
 */
public class InteractiveWebViewActivity extends GenericActivity {

	/**
	 * The web view view of this activity.
	 */
	protected WebView webView;
	/**
	 * Loading overlay that InteractiveWebViewClient shows on page start and hides on page finish.
	 */
	protected View waitingView;

	/**
	 * The authenticator providing reverseSSO.
	 */
	private ReverseSsoRequestManager ssoAuthenticator;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_web_view_screen);

		// Get Rev SSO Authenticator :
		ssoAuthenticator = new ReverseSsoRequestManager();
		// The manager receives this activity before any invoke arrives, since handleInvoke calls
		// it with the current client channel.
		ssoAuthenticator.setActivity(this);

		// Get Action Bar :
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		// Get Title from intent
		String title = this.getIntent().getStringExtra("title");

		// Set Title for the action bar :
		mActionBar.setTitle(title);

		// Instantiate the WebView :
		webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
		waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// Both clients hold this activity so the web view client can call handleInvoke and toggle
		// waitingView.
		webView.setWebChromeClient(new InteractiveChromeClient(
				InteractiveWebViewActivity.this));
		webView.setWebViewClient(new InteractiveWebViewClient(
				InteractiveWebViewActivity.this));

		// Restore previous state or load Url :
		if (savedInstanceState != null) {
			Log.i("InteractiveWebViewActivity",
					"reusing a saved state webView !!");
			webView.restoreState(savedInstanceState);
		} else {
			// Load the URL given in the intent:
			if (getIntent().getStringExtra("url") != null) {
				webView.loadUrl(getIntent().getStringExtra("url"));
				webView.requestFocus(View.FOCUS_DOWN);
			} else {
				new IllegalArgumentException(
						"Interactive WebView needs an extra url to be loaded.");
			}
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

	/**
	 * Handles a invoke request.
	 */
	protected void handleInvoke(String url) {
		// Splits on every ":", so "invoke:setTitle:My%20Title" gives ["invoke", "setTitle",
		// "My%20Title"], and the title becomes "My Title" after Uri.decode; an encoded colon
		// survives the split, a raw one adds an extra part.
		String action = null;

		// Parsing URL :
		String[] splittedArray = url.split(":");
		if (splittedArray.length > 1) {
			action = splittedArray[1];
			if (action.equals("closeWebView")) {
				finish();
			} else if (action.equals("setTitle")) {
				String title = null;
				// Exactly three parts are required; "invoke:setTitle" or a title with a raw colon
				// leaves the title unchanged.
				if (splittedArray.length != 3) {
					title = null;
				} else {
					title = Uri.decode(splittedArray[2]).toString();
				}
				if (mActionBar != null && title != null) {
					mActionBar.setTitle(title);
				}
			} else if (action.equals("userDidRegister")) {
				String mail = null;
				String userPassword = null;
				String birthdate = null;

				// Parts are optional by position: mail third, password fourth, birthdate fifth;
				// mail and birthdate are URL-decoded but the password is passed as it appears in
				// the URL.
				if (splittedArray.length >= 3) {
					mail = Uri.decode(splittedArray[2]);
				}
				if (splittedArray.length >= 4) {
					userPassword = splittedArray[3];
				}
				if (splittedArray.length >= 5) {
					birthdate = Uri.decode(splittedArray[4]);
				}
				Logger.i("InteractiveWebViewActivity",
						"ProcessInvoke ACTION_NAME_USER_DID_REGISTER: %s", mail);
				// save the mail + do login (reverse SSO
				if (mail != null && userPassword != null) {
					Logger.i(
							"InteractiveWebViewActivity",
							"ProcessInvoke SSO new : username %s | birthdate %s ",
							mail, birthdate);
					ssoAuthenticator.reverseSsoLoginWithBirthday(
							getClientChannel(), mail, userPassword, birthdate);
				} else {
					Logger.i("InteractiveWebViewActivity",
							"ProcessInvoke SSO old : username %s ", mail);
					ssoAuthenticator.reverseSsoLogin(getClientChannel(), mail,
							null);
				}
				// reset the webView history
				webView.clearHistory();
			} else if (action.equals("userDidRegisterWithPassword")) {
				String mail = null;
				String password = null;
				// Unlike userDidRegister, both mail and password are decoded here, and the login
				// is attempted even if either one is missing and stays null.
				if (splittedArray.length >= 3) {
					// we need to UrlDecode a html page script parameters
					mail = Uri.decode(splittedArray[2]);
				}
				if (splittedArray.length >= 4) {
					// we need to UrlDecode a html page script parameters
					password = Uri.decode(splittedArray[3]);
				}
				Logger.i("InteractiveWebViewActivity",
						"setWebViewClient userPassword received");
				ssoAuthenticator.reverseSsoLogin(getClientChannel(), mail,
						password);
				// reset the webView history
				webView.clearHistory();
			} else {
				Logger.d("InteractiveWebViewActivity",
						"Unknow action name for invoke: %s .", action);
			}
		} else {
			Logger.d("InteractiveWebViewActivity",
					"URL with invoke request must contain an actionName. URL: %s",
					url);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Pairs with restoreState in onCreate so rotation or process recreation keeps the page and
		// its history.
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// Back first moves through the web view's own history and only closes the screen once
		// there is nothing left to go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
