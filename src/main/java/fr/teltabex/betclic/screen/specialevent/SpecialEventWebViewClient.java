/*
 * Decides how links in the special-event WebView open and shows the activity's waiting view while
 * a page loads. invoke URLs go to the activity, regulator and responsible-gaming domains, and
 * betclic domains in the COM app version, open in an external browser. Every other URL loads in
 * the WebView itself.
 */
package fr.teltabex.betclic.screen.specialevent;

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
 * Specific WebViewClient used to handle callbacks from loading URLs with a WebView.
 * 
 */
class SpecialEventWebViewClient extends WebViewClient {

	final SpecialEventContentActivity activity;

	SpecialEventWebViewClient(SpecialEventContentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i(SpecialEventContentActivity.LOG_TAG, "setWebViewClient with URL : " + url + ".");
		boolean listenUrl = false;
		// URLs starting with invoke are handed to the activity and are not loaded.
		if (url.startsWith("invoke")) {
			activity.handleInvokeUrl(url);
		} else if (url.contains(".gouv.fr") || url.contains(".joueurs-info-service.fr")
				|| url.contains(".arjel.fr") || url.contains(".gibraltar.gov.gi")
				|| url.contains(".gamcare.org.uk")
				|| (url.contains("www.betclic.fr") || url.contains("www.betclic.it")
						|| url.contains("betclic.fr") || url.contains("m.betclic.it") || url
						.contains("betclicstage.it"))
				&& GlobalSettingsManager.appVersion.equals(GlobalSettingsManager.AppVersion.COM)) {
			// These URLs are opened in the external browser
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The regulator domains reach this branch in any app version, but betclic domains only
			// when appVersion is COM, because && binds tighter than ||.
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			listenUrl = true;
			view.loadUrl(url);
		}

		// Returns true for invoke and external URLs and false after the explicit loadUrl.
		return !listenUrl;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The waiting view stays visible from page start until onPageFinished hides it.
		activity.waitingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.waitingView.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any SSL error cancels the load instead of proceeding.
		handler.cancel();
	}
}
