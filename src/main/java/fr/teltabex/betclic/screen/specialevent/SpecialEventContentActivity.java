/*
 * Shows a web page in a JavaScript-enabled WebView, below an action bar that carries the account
 * action; the page's address and title come from GlobalSettingsManager. onCreate builds the view,
 * sets a chrome client and a web view client that both receive this activity, then loads the URL,
 * or throws an exception if none is set. handleInvokeUrl turns colon-separated invoke URLs into
 * actions that close the activity or change the action bar title.
 */
package fr.teltabex.betclic.screen.specialevent;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * Activity to display a generic web page
 * 
 */
public class SpecialEventContentActivity extends GenericActivity
{
	/** Log Tag */
	static final String LOG_TAG = SpecialEventContentActivity.class.getSimpleName();
	
	/** Web view. */
	protected WebView webView;

	/** Waiting indicator for the web view to load. */
	protected View waitingView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_page_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		
		String title = GlobalSettingsManager.getInstance().getSpecialContentTitle();
		mActionBar.setTitle(title);

		webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
		waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);

		// The loaded page needs JavaScript, which is why the lint warning is suppressed on
		// onCreate.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new SpecialEventChromeClient(this));
		webView.setWebViewClient(new SpecialEventWebViewClient(this));

		String specialContentUrl = GlobalSettingsManager.getInstance().getSpecialContentUrl();

		// checkNotNull throws NullPointerException with this message, so creation stops before
		// loadUrl is ever reached without an address.
		Preconditions.checkNotNull(specialContentUrl, "Special content url cannot be null at this stage");
		Logger.i(LOG_TAG, "Special content url is %s", specialContentUrl);

		webView.loadUrl(specialContentUrl);
	}
	

	
	/**
	 * Handle invoke Android JavaScript URLs.
	 * 
	 * @param url The url to analyse.
	 */
	protected void handleInvokeUrl(String url) {
		// For example, "invoke:setTitle:My%20Title" splits into three tokens. split drops trailing
		// empty strings, so "invoke:" yields one token and takes the logging branch.
		String [] tokens = url.split(":");
		
		if(tokens.length>1) {
			String actionName = tokens[1];
			
			if(actionName.equals("closeWebView")) {
				finish();
			} else if (actionName.equals("setTitle")) {
				String title = null;
				
				// A title that contains a colon splits into more than three tokens, which leaves
				// title null and the bar unchanged; Uri.decode turns percent escapes such as %20
				// back into spaces.
				if(tokens.length == 3) {
					// We just want the 3rd parameter as tokens[0] is invoke, tokens[1] is setTitle and tokens[2] contains the title
					title = Uri.decode(tokens[2]).toString();
				}
				
				// The title is set only when a non-empty invoke produced one and the action bar
				// exists.
				if(mActionBar != null && title != null) {
					mActionBar.setTitle(title);
				}
			} else {
				Log.d(LOG_TAG, "Unknow action name for invoke: " + actionName + ".");
			}
		} else {
			Log.d(LOG_TAG, "URL with invoke request must contain an actionName. URL: " + url);
		}
	}
	

	
}
