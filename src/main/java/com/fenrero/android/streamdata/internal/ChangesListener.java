/*
 * Adapts the channel's listener interface to one controller: it unwraps each message and passes
 * the content on, on the thread that delivers it.
 */
package com.fenrero.android.streamdata.internal;

import com.fenrero.android.network.clientchannel.Message;
import com.fenrero.android.network.clientchannel.MessageListener;

/**
 * Hands the "changes" messages to a controller.
 */
final class ChangesListener implements MessageListener<ContinuousResponse> {

	private final ContinuousQueryControllerImpl controller;

	ChangesListener(final ContinuousQueryControllerImpl aController) {
		controller = aController;
	}

	@Override
	public void messageReceived(final Message<ContinuousResponse> aMessage) {
		// No filtering happens here; every content received reaches onResponse.
		controller.onResponse(aMessage.getContent());
	}
}
