/*
 * Chrome client for the interactive web view that keeps a reference to its owning activity and
 * otherwise uses the default WebChromeClient behaviour.
 */
package fr.teltabex.betclic.screen.webview;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient for the interactive web view.
 * 
 */
class InteractiveChromeClient extends WebChromeClient {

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
	InteractiveChromeClient(InteractiveWebViewActivity currentActivity) {
		super();
		this.activity = currentActivity;
	}
}
