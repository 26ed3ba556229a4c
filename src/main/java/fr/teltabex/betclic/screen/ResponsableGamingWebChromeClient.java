/*
 * WebChromeClient that keeps a reference to its activity but overrides nothing, so the web view
 * gets default chrome behavior.
 */
package fr.teltabex.betclic.screen;

import android.webkit.WebChromeClient;

class ResponsableGamingWebChromeClient extends WebChromeClient {
	
	final ResponsableGamingWebViewActivity activity;

	ResponsableGamingWebChromeClient(ResponsableGamingWebViewActivity activity) {
		super();
		
		this.activity = activity;
	}
}
