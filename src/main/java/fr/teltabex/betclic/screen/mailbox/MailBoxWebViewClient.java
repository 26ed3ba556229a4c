/*
 * While a message page loads in the web view, this client shows the activity's waiting view and
 * disables its delete button, and restores both when the page finishes. It reads these
 * package-private fields directly from the activity it was given.
 */
package fr.teltabex.betclic.screen.mailbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MailBoxWebViewClient extends WebViewClient {

	final MailBoxMessageActivity activity;


	MailBoxWebViewClient(MailBoxMessageActivity activity) {
		super();
		this.activity = activity;
	};

	@Override
	public void onLoadResource(WebView view, String url) {
		
		super.onLoadResource(view, url);
		
	};

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Delete stays disabled until onPageFinished runs, or until onDataChange re-enables it.
		activity.waitingView.setVisibility(View.VISIBLE);
		activity.deleteButton.setEnabled(false);
		super.onPageStarted(view, url, favicon);
	};
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		activity.waitingView.setVisibility(View.GONE);
		activity.deleteButton.setEnabled(true);
	}

};
