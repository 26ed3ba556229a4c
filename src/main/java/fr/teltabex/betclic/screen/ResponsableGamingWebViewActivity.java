/*
 * Screen that shows the responsible-gaming page in a WebView. onCreate builds the action bar,
 * reads a url extra and asks MiscPageRequest for the responsible-gaming page; the request's
 * callback onDisplayMiscWebView then loads the address it receives. The url extra is only logged,
 * and the page shown always comes from the callback.
 */
package fr.teltabex.betclic.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.Misc;
import fr.teltabex.betclic.screen.misc.request.MiscPageRequest;

public class ResponsableGamingWebViewActivity extends GenericActivity implements MiscPageRequest.MiscPageListener {
	
	private static final String logTag = ResponsableGamingWebViewActivity.class.getSimpleName();
	
	private String url;
	private MiscPageRequest presenter;
	private WebView webView;
	
	private ActionBar.a homeAction;
	
	View waitingView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responsable_gaming_web_view_screen);
		
		// The action bar fields belong to GenericActivity and must be set here before actions are
		// added to them.
		super.mActionBar = (ActionBar) findViewById(R.id.actionbar);
		super.mAccountAction = new AccountNavigationAction(getUserBalance(), this);

		homeAction = new BackNavigationAction(this);
		
		mActionBar.setHomeAction(homeAction);
		mActionBar.addAction(mAccountAction);
		
		webView = (WebView) findViewById(R.id.misc_web_view_screen_content_webview);
		waitingView = findViewById(R.id.misc_web_view_screen_waiting_view);
		
		Bundle extras = getIntent().getExtras();
        
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with a url extra.
		url =  (String)extras.get("url");
		Logger.i(logTag, "url : " + url);
		presenter = new MiscPageRequest();
    	// The listener is registered before requestMisc, so the callback has a target when the
    	// result arrives.
    	presenter.setListener(this);
    	presenter.requestMisc(Misc.RESPONSIBLE_GAMING);
	}
	
	private void loadMiscUrl(final String url) {
    	WebSettings webViewSettings = webView.getSettings();
    	// JavaScript is switched on for the loaded page before loadUrl is called.
    	webViewSettings.setJavaScriptEnabled(true);
    	
    	Log.d(logTag, "waiting for the web view");
    	
    	webView.loadUrl(url);
    	webView.setWebChromeClient(new ResponsableGamingWebChromeClient(this));
    	webView.setWebViewClient(new ResponsableGamingWebViewClient(this));
    }


	@Override
	public void onDisplayMiscWebView(String openMiscWebView) {
		// Each callback reloads the web view with the address it receives.
		loadMiscUrl(openMiscWebView);
	}
}
