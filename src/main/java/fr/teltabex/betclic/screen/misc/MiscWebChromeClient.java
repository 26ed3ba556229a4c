/*
 * Keeps a reference to the web view activity but overrides no callbacks, so default chrome
 * behaviour applies.
 */
package fr.teltabex.betclic.screen.misc;

import android.webkit.WebChromeClient;

class MiscWebChromeClient extends WebChromeClient {

	final MiscWebViewActivity activity;

	MiscWebChromeClient(MiscWebViewActivity miscWebViewActivity) {
		super();
		activity = miscWebViewActivity;
	}

}
