/*
 * Shows one misc page in a WebView. onCreate takes the title and the Misc object from the
 * launching intent, then asks a MiscPageRequest for that page, with this activity as its listener.
 * The request answers through onDisplayMiscWebView, which loads the given URL.
 */
package fr.teltabex.betclic.screen.misc;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.markupartist.android.widget.ActionBar;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.model.Misc;
import fr.teltabex.betclic.screen.GenericActivity;
import fr.teltabex.betclic.screen.misc.request.MiscPageRequest;

public class MiscWebViewActivity extends GenericActivity implements MiscPageRequest.MiscPageListener {
	private WebView webView;

	View waitingView;

	private MiscPageRequest presenter;
	private Misc misc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_web_view_screen);
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mActionBar.setTitle(getIntent().getStringExtra("title"));

		// actionbar item as action listener
		mAccountAction = new AccountNavigationAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		webView = (WebView) findViewById(R.id.misc_web_view_screen_content_webview);
		waitingView = findViewById(R.id.misc_web_view_screen_waiting_view);

		// The intent must carry a "misc" extra; its value is logged and passed as is to
		// requestMisc.
		misc = (Misc) getIntent().getExtras().get("misc");
		Logger.i("miscWebViewActivity", "Misc : " + misc);

		presenter = new MiscPageRequest();
		presenter.setListener(this);
		presenter.requestMisc(misc);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// finish runs before super.onStop, so leaving the screen closes it; opening it again
		// rebuilds it and requests the page anew.
		finish();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadWebPage(final String url) {
		// JavaScript is enabled before loadUrl. The chrome and view clients, both given this
		// activity, are set after loading has started.
		webView.getSettings().setJavaScriptEnabled(true);

		Log.d("miscWebViewActivity", "waiting for the web view");
		webView.loadUrl(url);
		webView.setWebChromeClient(new MiscWebChromeClient(this));
		webView.setWebViewClient(new MiscWebViewClient(this));
	}

	@Override
	public void onDisplayMiscWebView(String url) {
		loadWebPage(url);
	}
}
