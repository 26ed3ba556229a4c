package fr.teltabex.betclic.screen.specialevent;

import android.webkit.WebChromeClient;

/**
 * Specific WebChromeClient used to handle callbacks from loading URLs with a WebView.
 * 
 */
class SpecialEventChromeClient extends WebChromeClient {

	/**
	 * Keeps the content activity. No WebChromeClient callback is overridden here.
	 */
	final SpecialEventContentActivity activity;

	SpecialEventChromeClient(SpecialEventContentActivity activity) {
		super();
		this.activity = activity;
	}

}
