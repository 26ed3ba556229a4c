/*
 * A WebChromeClient for the message web view that only stores the activity it was created for.
 */
package fr.teltabex.betclic.screen.mailbox;

import android.webkit.WebChromeClient;

class MailBoxChromeClient extends WebChromeClient {

	final MailBoxMessageActivity activity;
	
	MailBoxChromeClient(MailBoxMessageActivity activity) {
		super();
		this.activity = activity;
	};

}
