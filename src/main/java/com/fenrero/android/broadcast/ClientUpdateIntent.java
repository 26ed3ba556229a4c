/*
 * Carries the details of a client update announcement as plain fields of an intent with a fixed
 * action. The values are set once in the constructor and only read afterward.
 */
package com.fenrero.android.broadcast;

import android.content.Intent;

/**
 * Local broadcast sent by a client channel when the server announces a new version of the client
 * (mandatory when the server rejected the connection for it).
 */
public class ClientUpdateIntent extends Intent {

	public static final String ACTION_CLIENT_UPDATE = "com.fenrero.android.network.clientchannel.ActionClientUpdate";

	private final String title;
	private final String message;
	private final String url;
	private final boolean mandatory;

	/**
	 * No argument is checked, so the title, message and url may each be null.
	 */
	public ClientUpdateIntent(final String aTitle, final String aMessage, final String anUrl, final boolean isMandatory) {
		super(ACTION_CLIENT_UPDATE);
		title = aTitle;
		message = aMessage;
		url = anUrl;
		mandatory = isMandatory;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	public boolean isMandatory() {
		return mandatory;
	}
}
