/*
 * Web view client that decides, for each navigation, whether the URL is an app command, an
 * external site or a page to load in place, and that shows the owning activity's loading overlay
 * from page start to page finish. Commands starting with "invoke" go to the activity's
 * handleInvoke; a fixed list of regulator and help domains, plus the betclic domains when the app
 * version is COM, open outside the app. Pages with certificate errors are never loaded.
 */
package fr.teltabex.betclic.screen.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.teltabex.betclic.settings.GlobalSettingsManager;

/**
 * WebViewClient for the interactive web view.
 * 
 */
class InteractiveWebViewClient extends WebViewClient {
	/**
	 * The current activity.
	 */
	final InteractiveWebViewActivity activity;

	/**
	 * Constructor.
	 * 
	 * @param currentActivity
	 *            The current activity.
	 */
	InteractiveWebViewClient(InteractiveWebViewActivity currentActivity) {
		super();
		this.activity = currentActivity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Invoke URLs are not logged because they can carry a mail address and a password.
		if (!url.startsWith("invoke")) {
			Log.i("InteractiveWebViewActivity",
					"setWebViewClient with URL : " + url + ".");
		}
		// Prefix test only, so any URL beginning with "invoke" is treated as a command and never
		// loaded.
		if (url.startsWith("invoke")) {
			activity.handleInvoke(url);
		} else if ((url.contains(".gouv.fr") || url
				.contains(".joueurs-info-service.fr"))
				|| url.contains(".arjel.fr")
				|| url.contains(".gibraltar.gov.gi")
				|| url.contains(".gamcare.org.uk")
				|| ((url.contains("www.betclic.fr")
						|| url.contains("www.betclic.it")
						|| url.contains("betclic.fr")
						|| url.contains("m.betclic.it") || url
							.contains("betclicstage.it")) && GlobalSettingsManager.appVersion
						.equals(GlobalSettingsManager.AppVersion.COM))) {
			// ACTION_VIEW lets the system pick another app, usually a browser, and the web view
			// stays on its current page.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			activity.startActivity(i);
		} else {
			// Every other URL is loaded in the same web view, so links never leave the screen
			// unless matched above.
			webView.loadUrl(url);
			return false;
		}
		// True tells the web view that the URL was handled here and must not be loaded.
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon) {
		// Every page start shows the overlay and the matching onPageFinished hides it; a start
		// with no finish leaves it visible.
		activity.waitingView.setVisibility(View.VISIBLE);

		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.waitingView.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Pages with an invalid certificate are not loaded
		handler.cancel();
	}
}
