/*
 * Toggles the activity's waitingView with page loading: each page start makes it visible again
 * before the WebView's own handling runs, and each finish hides it afterwards.
 */
package fr.teltabex.betclic.screen.misc;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the waiting view while a Misc page loads.
 */
class MiscWebViewClient extends WebViewClient {

	/**
	 * Read on every callback, so the activity's waitingView must exist before the first page load.
	 */
	final MiscWebViewActivity activity;

	MiscWebViewClient(MiscWebViewActivity miscWebViewActivity) {
		super();
		activity = miscWebViewActivity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.waitingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.waitingView.setVisibility(View.GONE);
	}

}
