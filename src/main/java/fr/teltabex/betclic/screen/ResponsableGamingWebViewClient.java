/*
 * Toggles the activity's waitingView around each page load: visible when loading starts, gone when
 * it finishes.
 */
package fr.teltabex.betclic.screen;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the waiting view while the responsible-gaming page loads.
 */
class ResponsableGamingWebViewClient extends WebViewClient {
	
	final ResponsableGamingWebViewActivity activity;

	ResponsableGamingWebViewClient(ResponsableGamingWebViewActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shown before the super call, so it is up as soon as the load begins.
		activity.waitingView.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// GONE rather than INVISIBLE, so the view gives its layout space back.
		activity.waitingView.setVisibility(View.GONE);
	}
}
